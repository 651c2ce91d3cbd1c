package app.actions2;

public interface StoreType {
    StateHolder Companion = StateHolder.$$INSTANCE;

    /**
     * Whether the membership is managed on the web: each store answers by comparing itself with ElsewhereWeb.INSTANCE.
     */
    boolean isManaged();
}
