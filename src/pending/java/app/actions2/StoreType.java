package app.actions2;

public interface StoreType {
    StateHolder Companion = StateHolder.$$INSTANCE;

    /**
     * PlayStore and UnknownStore answer this by comparing themselves with ManagedStore.INSTANCE.
     */
    boolean isManaged();
}
