package app.actions2;

/**
 * Static helpers shared across the package. None keep state.
 */
public abstract class CommonUtils {

    /**
     * E.g. hashInt(5, 0, 31) gives 155.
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

    /**
     * E.g. hashFloat(1.0f, 0, 31) is Float.hashCode(1.0f) * 31. Int overflow wraps silently.
     */
    public static int hashFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }
}
