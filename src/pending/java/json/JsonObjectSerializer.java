/*
 * Reads and writes JsonObject values through an ApprovalTier serializer. deserialize decodes a Map
 * and wraps it in a new JsonObject. serialize hands the JsonObject, which is itself a Map, to a
 * fresh ApprovalTier. Each direction first passes the decoder or encoder to a v0_2 method.
 */
package json;

import app.serialization.ApprovalTier;
import app.serialization.AuthConfig;
import com.google.android.gms.internal.auth.v0_2;
import java.util.Map;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

public final class JsonObjectSerializer implements KSerializer {
   public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();
   public static final JsonObjectDescriptor descriptor;

   @Override
   public final Object deserialize(Decoder decoder) {
      v0_2.k(decoder);
      AuthConfig keySerializer = AuthConfig.INSTANCE;
      LoadError valueSerializer = LoadError.INSTANCE;
      Map map = (Map)(new ApprovalTier()).deserialize(decoder);
      return new JsonObject(map);
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      // Any value other than a JsonObject fails this cast with ClassCastException.
      JsonObject jsonObject = (JsonObject)value;
      v0_2.h(encoder);
      AuthConfig keySerializer = AuthConfig.INSTANCE;
      LoadError valueSerializer = LoadError.INSTANCE;
      (new ApprovalTier()).serialize(encoder, jsonObject);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      // getDescriptor returns this shared JsonObjectDescriptor, so both classes describe the same
      // map shape.
      descriptor = JsonObjectDescriptor.INSTANCE;
   }
}
