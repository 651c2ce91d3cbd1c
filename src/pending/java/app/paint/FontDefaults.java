package app.paint;

public final class FontDefaults {
    /**
     * Each call builds a new instance with the same fixed values.
     */
    public static s0.l0_2 defaults() {
        return new s0.l0_2(0.94f, 520.0f, null);
    }
}
