/*
 * Holds the arguments of one composable call so it can be run again later with a Composer and an
 * Integer. The constructor captures a description, width, height, SyncManager, icon callback and
 * an int of changed flags. invoke uses $variant to choose the target: 0 goes to
 * ShortcutHelper.DeskSettingsSection, 1 to ComposeHelpers.ReferralCard, and any other value to
 * AnswerViewsKt.PaymentCardEntry. Every branch sets the lowest bit of the stored flags, passes
 * them through updateChangedFlags, forwards the rest unchanged and returns Unit.
 */
package app.shop;

import app.chat.SyncManager;
import app.compose.widget.ComposeHelpers;
import app.explore.ShortcutHelper;
import app.ui.AnswerViewsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSectionLambda implements Function2 {
    public final int $variant;
    public final SyncManager f$action;
    public final String f$description;
    public final float f$height;
    public final Function0 f$icon;
    /**
     * Despite its name this is the caller's changed-flags int; invoke only ORs it with 1 and
     * forwards it.
     */
    public final int f$scrollState;
    public final float f$width;

    public ActionSectionLambda(String description, float width, float height, SyncManager action, Function0 icon, int scrollState, int variant) {
        this.$variant = variant;
        this.f$description = description;
        this.f$width = width;
        this.f$height = height;
        this.f$action = action;
        this.f$icon = icon;
        this.f$scrollState = scrollState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any value other than 0 or 1, including negatives, falls to the default branch.
        switch ($variant) {
            case 0: {
                // p1 must be a Composer. The next statement casts p2 to Integer only as a check
                // and discards it, so a non-Integer throws ClassCastException and null throws
                // NullPointerException.
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(this.f$scrollState | 1);
                ShortcutHelper.DeskSettingsSection(this.f$description, this.f$width, this.f$height, this.f$action, this.f$icon, composer, changedVal);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(this.f$scrollState | 1);
                ComposeHelpers.ReferralCard(this.f$description, this.f$width, this.f$height, this.f$action, this.f$icon, composer, changedVal);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedVal = RecomposeScopeImplKt.updateChangedFlags(this.f$scrollState | 1);
                AnswerViewsKt.PaymentCardEntry(this.f$description, this.f$width, this.f$height, this.f$action, this.f$icon, composer, changedVal);
                return Unit.INSTANCE;
            }
        }
    }
}
