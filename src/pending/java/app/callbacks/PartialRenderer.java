/*
 * A composable two-argument lambda that renders item index with its payload through
 * PendingOp.render. Kind 1 checks the incoming change flags and may skip the group. Kind 0 always
 * renders and passes flags built by updateChangedFlags.
 */
package app.callbacks;



import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PartialRenderer implements Function2 {
    public final int kind;
    public final PendingOp op;
    public final int index;
    public final Object payload;

    public PartialRenderer(int index, PendingOp op, Object payload) {
        // This constructor always selects the path that can skip.
        this.kind = 1;
        this.op = op;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                this.op.render(this.index, this.payload, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                // When the low two bits equal 2, the first argument is false, so the composer may
                // skip the group. Bit 0 is passed through as the second argument.
                if (composer2.shouldExecute((changed & 3) != 2, changed & 1)) {
                    this.op.render(this.index, this.payload, composer2, 0);
                } else {
                    // The render call is skipped and the previous content of the group is reused.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    public PartialRenderer(PendingOp op, int index, Object payload, int kind) {
        // This constructor always selects the path that renders every time.
        this.kind = 0;
        this.op = op;
        this.index = index;
        this.payload = payload;
    }
}
