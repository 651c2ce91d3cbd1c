package app.actions2;

// The rest of DeferredAction (src/main/java/app/actions2/DeferredAction.java holds the other kinds).
// Waiting: kind 18, a library copy with no project caller, checked with javap: animation-core's
// InfiniteTransitionKt.animateValue$lambda$1$0, the SideEffect that calls TransitionAnimationState.updateValues
// (inlined here) when the initial or target value changed (`s0` is animation-core: `s0.z_2` =
// InfiniteTransition.TransitionAnimationState, `s0.y_2` = InfiniteRepeatableSpec, `s0.s0_2` = TargetBasedAnimation,
// its fields i/j/l/m/n = initialValue, targetValue, animation, isFinished, startOnTheNextFrame and `p.b` the
// transition's refreshChildNeeded, all internal). Kinds 4 (the plan change) and 28 (an agent's ask allowed in one tap)
// stand in DeferredAction.java.

public final class DeferredAction {
    public final Object invoke() {
        switch (this.kind) {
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
        }
    }
}
