package app.actions2;

/** The companion of {@link StoreType} (its {@code Companion}); the stores themselves are found by {@link ProviderResolver}. */
public final class StateHolder {
    static final StateHolder $$INSTANCE = new StateHolder();

    private StateHolder() {
    }
}
