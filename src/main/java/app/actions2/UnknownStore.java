/*
 * Singleton StoreType for an unidentified store. Every UnknownStore is equal to every other, the
 * hash is fixed, and isManaged is true only when ElsewhereWeb.INSTANCE is itself an UnknownStore.
 */
package app.actions2;

public final class UnknownStore implements StoreType {
    public static final UnknownStore INSTANCE = new UnknownStore();

    @Override
    public final boolean isManaged() {
        return equals(ElsewhereWeb.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof UnknownStore);
    }

    @Override
    public final int hashCode() {
        return 1209499411;
    }

    @Override
    public final String toString() {
        return "Unknown";
    }
}
