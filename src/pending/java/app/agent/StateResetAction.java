package app.agent;

/**
 * Resets a float state to 0.0.
 */
public final class StateResetAction implements e9.a_2 {
    public final int variant;
    public final s1.z0_2 state;

    public StateResetAction(s1.z0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same thing, so variant does not change the result.
        switch (this.variant) {
            case 0:
                this.state.h(0.0F);
                break;
            default:
                this.state.h(0.0F);
                break;
        }
        return q8.w_2.a;
    }
}
