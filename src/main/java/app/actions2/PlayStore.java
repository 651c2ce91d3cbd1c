package app.actions2;

public final class PlayStore implements StoreType {
    public static final PlayStore INSTANCE = new PlayStore();

    @Override
    public final boolean isManaged() {
        // This uses this class's own equals, so it is true only if ElsewhereWeb.INSTANCE is itself
        // a PlayStore.
        return equals(ElsewhereWeb.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        // All PlayStore instances are equal, which matches the constant hashCode.
        return this == obj || (obj instanceof PlayStore);
    }

    @Override
    public final int hashCode() {
        return -979507804;
    }

    @Override
    public final String toString() {
        return "GooglePlay";
    }
}
