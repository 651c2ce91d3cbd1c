/*
 * A singleton StoreType with a fixed hash and type-based equality. isManaged compares a Gift with
 * ElsewhereWeb.INSTANCE, which fails the instanceof Gift check, so it returns false.
 */
package app.actions2;

public final class Gift implements StoreType {
    public static final Gift INSTANCE;

    static {
        INSTANCE = new Gift();
    }

    @Override
    public final boolean isManaged() {
        return equals(ElsewhereWeb.INSTANCE);
    }

    @Override
    public final int hashCode() {
        return -531647737;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Gift)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "Gift";
    }
}
