/*
 * A singleton StoreType with a fixed hash. equals accepts any ElsewhereWeb, so isManaged, which
 * compares against INSTANCE, returns true.
 */
package app.actions2;

public final class ElsewhereWeb implements StoreType {
    public static final ElsewhereWeb INSTANCE;

    static {
        INSTANCE = new ElsewhereWeb();
    }

    @Override
    public final int hashCode() {
        return -372121603;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElsewhereWeb)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "ElsewhereWeb";
    }

    @Override
    public final boolean isManaged() {
        return equals(INSTANCE);
    }
}
