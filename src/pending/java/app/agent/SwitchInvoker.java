package app.agent;

import app.core.Unit;
import app.files3.LongSparseCleaner;
import app.functions.ActionCallback;
import app.functions.SuspendFunction2;
import app.modifier.Modifier2;
import app.runtime.Composer;
import app.runtime.ComposerKt;

/**
 * Calls switchRow for mode 0 and switchToggle for any other mode, with identical arguments.
 */
public final class SwitchInvoker implements SuspendFunction2 {
    public final int mode;
    public final String name;
    public final String key;
    public final Modifier2 state;
    public final ActionCallback onChange;
    public final int flags;
    public final int extra;

    public SwitchInvoker(String name, String key, Modifier2 state, ActionCallback onChange, int flags, int extra, int mode) {
        this.mode = mode;
        this.name = name;
        this.key = key;
        this.state = state;
        this.onChange = onChange;
        this.flags = flags;
        this.extra = extra;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The low bit is always ORed into flags before conversion; extra is passed on
                // unchanged.
                LongSparseCleaner.switchRow(this.name, this.key, this.state, this.onChange, composer, ComposerKt.changedFlags(this.flags | 1), this.extra);
                break;
            default:
                Composer toggleComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                LongSparseCleaner.switchToggle(this.name, this.key, this.state, this.onChange, toggleComposer, ComposerKt.changedFlags(this.flags | 1), this.extra);
                break;
        }
        return Unit.INSTANCE;
    }
}
