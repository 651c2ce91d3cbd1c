/*
 * Zero-argument action that calls the dispatch function with the stored HapticTarget and a fresh
 * DefaultValueProvider(0), then returns Unit.
 */
package app.chat;

import app.dispatch.DefaultValueProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchDefault implements Function0 {
    public final int variant;
    public final Function2 dispatch;
    public final HapticTarget state;

    /**
     * The argument i is kept only as variant; no callback is stored, so dispatch receives just the
     * state and the provider.
     */
    public DispatchDefault(Function2 dispatch, HapticTarget state, int i) {
        this.variant = i;
        this.dispatch = dispatch;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every branch, the default included, builds the same DefaultValueProvider(0), so the
        // effect is the same for any variant, for instance 3 or 42. A new provider is made on each
        // call.
        switch (this.variant) {
            case 0: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
            case 1: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
            case 2: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
            case 3: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
            case 4: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
            default: {
                this.dispatch.invoke(this.state, new DefaultValueProvider(0));
                break;
            }
        }
        // Unit.INSTANCE is the value Kotlin callers expect from a Function0 that produces nothing.
        return Unit.INSTANCE;
    }
}
