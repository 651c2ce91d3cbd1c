/*
 * Composable content lambda that passes seventeen captured values and the Composer to
 * AttachmentUtils.renderMessage, returning Unit. renderMessage receives them in the constructor's
 * parameter order, even though the field numbers do not follow that order. For example, the first
 * Function0 parameter is stored in f$12 and the second in f$0, yet f$12 is passed before f$0.
 */
package app.ui;

import app.chat.RiverLine;
import app.chat.SyncManager;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContent implements Function2 {
    public final Function0 f$0;
    public final Function1 f$1;
    public final Function1 f$10;
    public final Function1 f$11;
    public final Function0 f$12;
    public final Function1 f$13;
    public final Function1 f$14;
    public final Function1 f$15;
    public final Function2 f$16;
    public final Function1 f$2;
    public final Function1 f$3;
    public final RiverLine f$4;
    public final List f$5;
    public final SyncManager f$6;
    public final boolean f$7;
    public final Long f$8;
    public final List f$9;

    /**
     * Constructor order is message, SyncManager, two lists, flag, optional Long, then callbacks;
     * the trailing int is stored nowhere.
     */
    public ScreenContent(RiverLine riverLine, SyncManager syncManager, List list, List list2, boolean z, Long l, Function0 actionCallback, Function1 function1, Function1 function12, Function1 function13, Function0 actionCallback2, Function1 function14, Function1 function15, Function1 function16, Function1 function17, Function1 function18, Function2 function2, int i) {
        this.f$4 = riverLine;
        this.f$6 = syncManager;
        this.f$9 = list;
        this.f$5 = list2;
        this.f$7 = z;
        this.f$8 = l;
        this.f$12 = actionCallback;
        this.f$1 = function1;
        this.f$2 = function12;
        this.f$0 = actionCallback2;
        this.f$3 = function13;
        this.f$10 = function14;
        this.f$11 = function15;
        this.f$13 = function16;
        this.f$14 = function17;
        this.f$15 = function18;
        this.f$16 = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Uses a fixed value of 1 instead of captured flags, so the force bit is the only bit set
        // before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        AttachmentUtils.renderMessage(this.f$4, this.f$6, this.f$9, this.f$5, this.f$7, this.f$8, this.f$12, this.f$1, this.f$2, this.f$3, this.f$0, this.f$10, this.f$11, this.f$13, this.f$14, this.f$15, this.f$16, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
