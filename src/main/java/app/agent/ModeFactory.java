/*
 * Indication factory with two shared instances. PRIMARY creates a ShimmerModifier with enabled
 * false, which never launches its watcher or draws the overlay. SECONDARY creates one with enabled
 * true. Equality is identity, and each kind returns its own constant hash, so the two instances
 * never collide.
 */
package app.agent;

import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.foundation.IndicationNodeFactory;
import androidx.compose.foundation.interaction.InteractionSource;

public final class ModeFactory implements IndicationNodeFactory {
    public static final ModeFactory PRIMARY = new ModeFactory(0);
    public static final ModeFactory SECONDARY = new ModeFactory(1);
    public final int kind;

    public ModeFactory(int i) {
        this.kind = i;
    }

    @Override
    public final DelegatableNode create(InteractionSource density) {
        switch (this.kind) {
            case 0:
                // getClass serves as a null check and throws before any node is created.
                density.getClass();
                return new ShimmerModifier(density, false);
            default:
                density.getClass();
                return new ShimmerModifier(density, true);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Both kinds compare by identity, so only the same instance is equal.
                return obj == this;
            default:
                return obj == this;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return 1299148400;
            default:
                return 1299148399;
        }
    }
}
