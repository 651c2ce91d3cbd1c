package app.shop;

import app.chat.SaveCoroutine;

/**
 * Starts submitAction on scope and hands the completed, failure and submitting holders to
 * SaveCoroutine.
 */
public final class ShopLaunchAction implements e9.r_2 {
    public final p9.u_2 scope;
    public final s1.u0_2 submitting;
    public final s1.u0_2 completed;
    public final e9.s_2 submitAction;
    public final s1.u0_2 failure;

    public ShopLaunchAction(p9.u_2 scope, s1.u0_2 submitting, s1.u0_2 completed, e9.s_2 submitAction, s1.u0_2 failure) {
        this.scope = scope;
        this.submitting = submitting;
        this.completed = completed;
        this.submitAction = submitAction;
        this.failure = failure;
    }

    @Override
    public final Object f(Object p1, Object p2, Object p3, Object p4) {
        ListingState regionState = (ListingState) p1;
        String ordinal = (String) p2;
        String headlineSize = (String) p3;
        String question = (String) p4;

        // Throws NullPointerException when regionState or ordinal is null. headlineSize and
        // question are passed on unchecked.
        regionState.getClass();
        ordinal.getClass();

        // Ignore repeated submits while one is still running
        if (!(Boolean) submitting.getValue()) {
            // Set before launching, so a call that arrives before the coroutine runs sees true and
            // returns at once. completed is cleared for each new submit.
            submitting.setValue(true);
            completed.setValue(false);
            SaveCoroutine coroutine = new SaveCoroutine(
                    submitAction,
                    regionState,
                    ordinal,
                    headlineSize,
                    question,
                    completed,
                    failure,
                    submitting,
                    null
            );
            p9.w_2.t(scope, null, coroutine, 3);
        }
        return q8.w_2.a;
    }
}
