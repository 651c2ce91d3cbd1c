package app.actions2;

// The rest of DeferredAction (src/main/java/app/actions2/DeferredAction.java holds the other kinds).
// Waiting, by kind: 4, a plan change over `ActivityTaskOption`, run by MonoCoroutine kind 4
// (src/pending/java/app/dispatch/MonoCoroutine.2.kt) through `MainViewModel.account.changePlan`: no file builds a
// plan-change card or `ActivityTaskOption`, and the checkout (CheckoutRepository) has no Play plan change (kind 0,
// the purchase, stands in DeferredAction.java); 18 material's slider state
// internals (the unmapped `s0.z_2`, `s0.y_2`, `s0.s0_2`, `s0.d_2`, a library lambda); 28 an agent's ask answered in
// one tap over `TaskContinuation` variant 3 (SyncManager, AgentAsk, a busy flag), whose body stands in no file (the
// pending copy's kind 3 writes a file list), so nothing tells whether it allows or denies; built by no file.

public final class DeferredAction {
    public final Object invoke() {
        switch (this.kind) {
            case 4:
                Activity activity3 = (Activity) this.first;
                CoroutineScope coroutineScope3 = (CoroutineScope) this.third;
                SyncManager syncManager3 = (SyncManager) this.second;
                ActivityTaskOption taskOption = (ActivityTaskOption) this.fourth;
                if (activity3 != null) {
                    BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(syncManager3, activity3, taskOption, null, 4));
                }
                return Unit.INSTANCE;
            case 18:
                Float f = (Float) this.first;
                s0.z_2 sliderState = (s0.z_2) this.third;
                Float f2 = (Float) this.second;
                s0.y_2 sliderOwner = (s0.y_2) this.fourth;
                // The state is rebuilt only when either bound differs. Float.equals treats NaN as
                // equal to itself, and 0.0 as different from -0.0.
                if (!f.equals(sliderState.i) || !f2.equals(sliderState.j)) {
                    sliderState.i = f;
                    sliderState.j = f2;
                    sliderState.l = new s0.s0_2(sliderOwner, s0.d_2.j, f, f2, null);
                    sliderState.p.b.setValue(Boolean.TRUE);
                    sliderState.m = false;
                    sliderState.n = true;
                }
                return Unit.INSTANCE;
            case 28:
                ((MutableState) this.first).setValue(Boolean.TRUE);
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation((SyncManager) this.second, (AgentAsk) this.fourth, (MutableState) this.first, null, 3));
                return Unit.INSTANCE;
        }
    }
}
