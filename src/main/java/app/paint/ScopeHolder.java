package app.paint;

import app.dispatch.DefaultValueProvider;

/**
 * Holds one scope, created once when the class loads and shared by all callers.
 */
public abstract class ScopeHolder {
    public static final s1.a0_2 scope;

    static {
        DefaultValueProvider provider = new DefaultValueProvider(23);
        scope = new s1.a0_2(provider);
    }

    public static final s1.a0_2 getScope() {
        return scope;
    }
}
