package app.actions2;

import ai.pellaro.mono.quickentry.MonoAssistActivity;
import app.assist.AssistCompanion;
import app.assist.AssistLaunchAction;
import app.files3.LongSparseCleaner;

/**
 * kind selects the behaviour: 0 shows a ThinkingState, and 1 builds the assist screen for an
 * activity. Each constructor fixes kind.
 */
public final class DispatchAction implements e9.p_2 {
    public final int kind;
    public final Object payload;
    public final boolean flag;
    public final int flags;

    public DispatchAction(ThinkingState quota, boolean loading, int changed) {
        this.kind = 0;
        this.payload = quota;
        this.flag = loading;
        this.flags = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        q8.w_2 unit = q8.w_2.a;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                ThinkingState quota = (ThinkingState) payload;
                s1.p_2 composer = (s1.p_2) composerArg;
                // The low bit of the stored flags is forced on before they are passed on.
                int updatedFlags = s1.q_2.I(this.flags | 1);
                LongSparseCleaner.showThinkingState(quota, this.flag, composer, updatedFlags);
                return unit;
            }
            default: {
                MonoAssistActivity activity = (MonoAssistActivity) payload;
                s1.p_2 composer = (s1.p_2) composerArg;
                int changed = (Integer) changedArg;
                AssistCompanion companion = MonoAssistActivity.Companion;
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    boolean changedInstance = composer.i(activity);
                    Object primaryEvent = composer.Q();
                    s1.e_2 empty = s1.l_2.a;
                    // Each callback is rebuilt and stored only when the activity changed or
                    // nothing was stored yet. The casts below expect the four read-and-store steps
                    // in exactly this order.
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 0);
                        composer.k0(primaryEvent);
                    }
                    e9.a_2 firstAction = (e9.a_2) primaryEvent;

                    changedInstance = composer.i(activity);
                    primaryEvent = composer.Q();
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 1);
                        composer.k0(primaryEvent);
                    }
                    e9.a_2 secondAction = (e9.a_2) primaryEvent;

                    changedInstance = composer.i(activity);
                    primaryEvent = composer.Q();
                    if (changedInstance || primaryEvent == empty) {
                        // The third callback is an e9.l_2 built from s1.k2_2, not an
                        // AssistLaunchAction like the other three.
                        primaryEvent = new s1.k2_2(activity, 1);
                        composer.k0(primaryEvent);
                    }
                    e9.l_2 valueAction = (e9.l_2) primaryEvent;

                    changedInstance = composer.i(activity);
                    primaryEvent = composer.Q();
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 2);
                        composer.k0(primaryEvent);
                    }
                    e9.a_2 thirdAction = (e9.a_2) primaryEvent;

                    com.google.android.gms.internal.auth.p0_2.s(this.flag, this.flags, firstAction, secondAction, valueAction, thirdAction, composer, 0);
                } else {
                    composer.W();
                }
                return unit;
            }
        }
    }

    /**
     * The kind 1 constructor takes its arguments in a different order from kind 0, with the
     * activity last.
     */
    public DispatchAction(boolean loading, int changed, MonoAssistActivity activity) {
        this.kind = 1;
        this.flag = loading;
        this.flags = changed;
        this.payload = activity;
    }
}
