/*
 * Describes a JSON object to kotlinx.serialization as a map with fixed key and value element
 * descriptors. Element lookups by name or index go to a CallStrings delegate built from the
 * AuthConfig and LoadError descriptors. Serial name, kind, element count and element names are
 * answered here directly. The descriptor is never nullable or inline, carries no annotations, and
 * reports no element as optional.
 */
package json;

import app.explore.ShortcutHelper;
import app.serial.MapKind;
import app.serialization.AuthConfig;
import app.serialization.CallStrings;
import java.util.List;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.collections.CollectionsKt;

public final class JsonObjectDescriptor implements SerialDescriptor {
   public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
   public static final String serialName;
   public final CallStrings delegate;

   static {
      serialName = "kotlinx.serialization.json.JsonObject";
   }

   public JsonObjectDescriptor() {
      AuthConfig keySerializer = AuthConfig.INSTANCE;
      LoadError valueSerializer = LoadError.INSTANCE;
      keySerializer = AuthConfig.INSTANCE;
      valueSerializer = LoadError.INSTANCE;
      this.delegate = new CallStrings(AuthConfig.DESCRIPTOR, LoadError.DESCRIPTOR);
   }

   @Override
   public final String getSerialName() {
      return serialName;
   }

   @Override
   public final boolean isNullable() {
      return false;
   }

   @Override
   public final int getElementIndex(String name) {
      return this.delegate.getElementIndex(name);
   }

   @Override
   public final int getElementsCount() {
      // A map descriptor has two elements, key then value, named "0" and "1" as getElementName
      // gives them.
      return 2;
   }

   @Override
   public final String getElementName(int index) {
      return String.valueOf(index);
   }

   @Override
   public final List getElementAnnotations(int index) {
      // The delegate validates the index; annotations are always empty.
      this.delegate.getElementAnnotations(index);
      return CollectionsKt.emptyList();
   }

   @Override
   public final List getAnnotations() {
      return CollectionsKt.emptyList();
   }

   @Override
   public final ShortcutHelper getKind() {
      return MapKind.INSTANCE;
   }

   @Override
   public final SerialDescriptor getElementDescriptor(int index) {
      return this.delegate.getElementDescriptor(index);
   }

   @Override
   public final boolean isElementOptional(int index) {
      // As with getElementAnnotations, the delegate receives the index first; its answer is
      // discarded and false returned.
      this.delegate.isElementOptional(index);
      return false;
   }

   @Override
   public final boolean isInline() {
      return false;
   }
}
