/*
 * Re-runs MatterPageKt.showParagraph as a Compose restart lambda. The constructor captures every
 * argument of one showParagraph call, and invoke replays them with the Composer it is handed.
 * invoke casts its first argument to Composer and throws a NullPointerException through getClass
 * if the second argument is null. It then rebuilds two flag words with
 * RecomposeScopeImplKt.updateChangedFlags and returns Unit.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeParamsLambda implements Function2 {
    public final String items;
    public final String title;
    public final float progress;
    public final float target;
    public final boolean enabled;
    public final SyncManager syncManager;
    public final Function0 onOpen;
    public final Function2 content;
    public final Function1 onSelect;
    public final Function1 onToggle;
    public final Function1 icon;
    public final Function1 onDone;
    public final Function0 onDismiss;
    public final int kind;
    public final int onChange;

    /**
     * Stores the fifteen arguments in declaration order. The two trailing ints are flag words:
     * this class only ever hands them to updateChangedFlags.
     */
    public ComposeParamsLambda(String str, String str2, float f, float f2, boolean z, SyncManager syncManager, Function0 actionCallback, Function2 function2, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function0 actionCallback2, int i, int i2) {
        this.items = str;
        this.title = str2;
        this.progress = f;
        this.target = f2;
        this.enabled = z;
        this.syncManager = syncManager;
        this.onOpen = actionCallback;
        this.content = function2;
        this.onSelect = function1;
        this.onToggle = function12;
        this.icon = function13;
        this.onDone = function14;
        this.onDismiss = actionCallback2;
        this.kind = i;
        this.onChange = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer modifier = (Composer) obj;
        ((Integer) obj2).getClass();
        // kind has its low bit forced on before the update, while onChange is passed through with
        // no bit added.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.kind | 1);
        int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.onChange);
        // The arguments follow showParagraph's parameter order, with the Composer after onDismiss
        // and the two flag words last. Swapping two callbacks of the same type would still compile
        // but would wire the wrong handler.
        MatterPageKt.showParagraph(this.items, this.title, this.progress, this.target, this.enabled, this.syncManager, this.onOpen, this.content, this.onSelect, this.onToggle, this.icon, this.onDone, this.onDismiss, modifier, flags, flags2);
        return Unit.INSTANCE;
    }
}
