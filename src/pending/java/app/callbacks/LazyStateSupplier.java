/*
 * A supplier whose kind picks which derived value of its ApprovalTier it computes: the config
 * size, a boolean check on width and height, or a FenceEntry snapshot of the current source and
 * both dimensions.
 */
package app.callbacks;

import core.FenceEntry;

import kotlin.jvm.functions.Function0;

public final class LazyStateSupplier implements Function0 {
    public final int kind;
    public final ApprovalTier owner;

    public LazyStateSupplier(ApprovalTier owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.owner.getConfig().size);
            case 1:
                return Boolean.valueOf(this.owner.getWidth() > 0 || this.owner.getHeight() > 140);
            case 2:
                return new FenceEntry(this.owner.source.current(), this.owner.getWidth(), this.owner.getHeight());
            default:
                // Any kind other than 1 and 2 returns the config size, the same as kind 0.
                return Integer.valueOf(this.owner.getConfig().size);
        }
    }
}
