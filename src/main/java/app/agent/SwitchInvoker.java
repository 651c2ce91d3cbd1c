/*
 * Re-runs one of two LongSparseCleaner composables with a Composer: mode 0 calls switchRow, and
 * any other mode calls switchToggle. Both calls receive the same stored arguments. The Integer
 * argument is only type-checked. flags is passed with bit 0 set through updateChangedFlags, and
 * extra is passed unchanged.
 */
package app.agent;

import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchInvoker implements Function2 {
    public final int mode;
    public final String name;
    public final String key;
    /**
     * Despite its name this holds a Modifier, forwarded as the third argument to either call.
     */
    public final Modifier state;
    public final Function0 onChange;
    public final int flags;
    public final int extra;

    /**
     * mode comes last among the parameters; it only selects the target in invoke and is never
     * forwarded.
     */
    public SwitchInvoker(String name, String key, Modifier state, Function0 onChange, int flags, int extra, int mode) {
        this.mode = mode;
        this.name = name;
        this.key = key;
        this.state = state;
        this.onChange = onChange;
        this.flags = flags;
        this.extra = extra;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 selects switchRow; 1 and every other value reach switchToggle.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                LongSparseCleaner.switchRow(this.name, this.key, this.state, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
                break;
            default:
                Composer toggleComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                LongSparseCleaner.switchToggle(this.name, this.key, this.state, this.onChange, toggleComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
                break;
        }
        return Unit.INSTANCE;
    }
}
