package app.common;

/** Steps of a data class's hash, as its hashCode folds each field in. */
public final class HashCodes {
    private HashCodes() {
    }

    /** (acc + value) * multiplier: the next field folded into the hash so far. */
    public static int combine(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }
}
