package app.actions2;

import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import base.Unit;
import functions.ActionCallback;
import functions.Function1;
import functions.SuspendFunction2;
import modifier.Modifier2;
import runtime.Composer;
import runtime.ComposerKt;
import app.chat.SyncManager;

/**
 * The constructor used fixes which composable is drawn and how the four fields are read, so each
 * case casts them back to that constructor's types.
 */
public final class ScreenRenderer implements SuspendFunction2 {
    public final int $r8$classId;
    public final float $modifier;
    public final int $flags;
    public final Object $content;
    public final Object $action;

    public ScreenRenderer(SyncManager syncManager, float f, ActionCallback actionCallback, int i) {
        this.$r8$classId = 0;
        this.$content = syncManager;
        this.$modifier = f;
        this.$action = actionCallback;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                SyncManager state = (SyncManager) this.$content;
                ActionCallback onAction = (ActionCallback) this.$action;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Cases 0 and 2 OR 1 into the stored flags before updating them.
                int iI = ComposerKt.updateChangedFlags(this.$flags | 1);
                AgentLinkSheet.SheetContent(state, this.$modifier, onAction, composer, iI);
                return Unit.INSTANCE;
            case 1:
                Function1 action = (Function1) this.$content;
                Modifier2 tone = (Modifier2) this.$action;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here the stored int goes to WavyUnderline as a plain argument, and only 1 is
                // passed as changed flags.
                int iI2 = ComposerKt.updateChangedFlags(1);
                AgentLinkSheet.WavyUnderline(this.$modifier, this.$flags, action, tone, composer2, iI2);
                return Unit.INSTANCE;
            default:
                ActionCallback draft = (ActionCallback) this.$action;
                SuspendFunction2 batch = (SuspendFunction2) this.$content;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iI3 = ComposerKt.updateChangedFlags(this.$flags | 1);
                AnswerViewsKt.showPartnerForm(this.$modifier, draft, batch, composer3, iI3);
                return Unit.INSTANCE;
        }
    }

    public ScreenRenderer(float f, int i, Function1 function1, Modifier2 modifier2, int i2) {
        this.$r8$classId = 1;
        this.$modifier = f;
        this.$flags = i;
        this.$content = function1;
        this.$action = modifier2;
    }

    public ScreenRenderer(float f, ActionCallback actionCallback, SuspendFunction2 suspendFunction2, int i) {
        this.$r8$classId = 2;
        this.$modifier = f;
        this.$action = actionCallback;
        this.$content = suspendFunction2;
        this.$flags = i;
    }
}
