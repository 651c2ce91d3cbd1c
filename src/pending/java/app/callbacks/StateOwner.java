/*
 * Ties an ApprovalTier to a derived state that tracks its config size through a kind-0
 * LazyStateSupplier.
 */
package app.callbacks;

import runtime.ShaderState;
import runtime.ComposerKt;

public final class StateOwner {
    public final ApprovalTier owner;
    public final ShaderState state;

    public StateOwner(ApprovalTier owner) {
        this.owner = owner;
        this.state = ComposerKt.derivedState(new LazyStateSupplier(owner, 0));
    }
}
