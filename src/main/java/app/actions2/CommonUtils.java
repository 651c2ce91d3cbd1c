/*
 * Collects small static helpers that work only on their arguments and keep no state. They cover
 * integer hash steps of the form (hash + i) * multiplier, string concatenation in a fixed argument
 * order, and StringBuilder appends that return the whole builder text. Also here are JSON array
 * insertion, a Compose background taken from a paper scheme, closing Compose groups, Tink
 * key-template type URL checks and a read-only map copy.
 */
package app.actions2;

import androidx.compose.runtime.Composer;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlinx.serialization.json.JsonArray;

public abstract class CommonUtils {

    /**
     * Integer.hashCode returns i itself, so hashInt(3, 1, 31) gives (3 + 1) * 31 = 124; overflow
     * wraps as in any int multiplication.
     */
    public static int hashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static String concatPair(String str, String str2) {
        return str + str2;
    }

    public static String concatQuad(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concatQuint(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * Mutates sb and returns its full contents, not just the appended part: with sb holding "n=",
     * appendIntString(sb, 4, ";") returns "n=4;".
     */
    public static String appendIntString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendBoolString(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        sb.append(str);
        return sb.toString();
    }

    public static int hashFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * obj must be non-null because its hashCode is called directly.
     */
    public static int hashObject(Object obj, int i, int i2) {
        return (obj.hashCode() + i) * i2;
    }

    /**
     * Returns the value the map held under str before the call, or null, as LinkedHashMap.put
     * does.
     */
    public static Object putArray(ArrayList arrayList, LinkedHashMap linkedHashMap, String str) {
        return linkedHashMap.put(str, new JsonArray(arrayList));
    }

    /**
     * The order is prefix, i, suffix, i2, so concatIntsStrings(1, 2, "a", "b") gives "a1b2".
     */
    public static String concatIntsStrings(int i, int i2, String prefix, String suffix) {
        return prefix + i + suffix + i2;
    }

    public static String concatIntString(int i, String prefix, String suffix) {
        return prefix + i + suffix;
    }

    /** {@code modifier} on a background of {@code type}'s ink in {@code colors}, in {@code shape}. */
    public static androidx.compose.ui.Modifier resolveWith(app.paint.BookPaperScheme colors, app.paint.PaperType type, androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.Shape shape) {
        // colors is dereferenced first, so a null scheme fails here before the modifier is used.
        colors.getClass();
        return app.interop.ComposeFoundation.background(modifier, colors.colorFor(type), shape);
    }

    /** Ends three groups in order: a node for true, a replace group for false. */
    public static void setFlags(Composer composer, boolean b1, boolean b2, boolean b3) {
        end(composer, b1);
        end(composer, b2);
        end(composer, b3);
    }

    private static void end(Composer composer, boolean node) {
        if (node) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
    }

    /**
     * Same as setFlags(composer, true, true, false).
     */
    public static void setDefaultFlags(Composer composer) {
        composer.endNode();
        composer.endNode();
        composer.endReplaceGroup();
    }

    public static boolean hasTypeUrl(ProtoParametersSerialization protoParametersSerialization, String str) {
        return protoParametersSerialization.getKeyTemplate().getTypeUrl().equals(str);
    }

    public static String appendTypeUrl(ProtoParametersSerialization protoParametersSerialization, StringBuilder stringBuilder) {
        stringBuilder.append(protoParametersSerialization.getKeyTemplate().getTypeUrl());
        return stringBuilder.toString();
    }

    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The argument is copied into a new HashMap first, so later changes to it do not show through
     * the read-only view.
     */
    public static Map unmodifiableCopy(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }
}
