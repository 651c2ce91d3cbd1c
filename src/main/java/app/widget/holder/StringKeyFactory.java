package app.widget.holder;

/** Starts the text of a data class's toString. */
public final class StringKeyFactory {
    private StringKeyFactory() {
    }

    /** A builder holding a + b + c + d + e, e.g. "Metrics(w=", 3, ", h=", 4, ", d=". */
    public static StringBuilder newBuilder(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a).append(b).append(c).append(d).append(e);
        return sb;
    }

    /** The key of the index-th slot: prefix then index, e.g. (3, "slot_") gives "slot_3". */
    public static String slotKey(int index, String prefix) {
        return prefix + index;
    }
}
