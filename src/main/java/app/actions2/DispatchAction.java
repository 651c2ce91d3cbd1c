/*
 * Composable body with two uses, chosen by constructor. The form taking a ThinkingState replays
 * LongSparseCleaner.showThinkingState, while the form taking an activity builds the assist
 * screen's callbacks and shows AssistScreen. Both forms keep a boolean flag and an int flags, and
 * payload holds either the ThinkingState or the activity. Invoke casts payload back according to
 * kind, so payload and kind must match.
 */
package app.actions2;

import ai.pellaro.mono.quickentry.MonoAssistActivity;
import app.assist.AssistCompanion;
import app.assist.AssistLaunchAction;
import app.assist.AssistScreenKt;
import app.assist.AssistSendAction;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchAction implements Function2 {
    public final int kind;
    public final Object payload;
    public final boolean flag;
    /**
     * For kind 0 these are Compose change bits; for kind 1 they are passed to AssistScreen as an
     * ordinary second argument.
     */
    public final int flags;

    public DispatchAction(ThinkingState quota, boolean loading, int changed) {
        this.kind = 0;
        this.payload = quota;
        this.flag = loading;
        this.flags = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                ThinkingState quota = (ThinkingState) payload;
                Composer composer = (Composer) composerArg;
                // The stored change bits are replayed with bit 1 set, and the changedArg that
                // Compose passes in is not read on this path.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                LongSparseCleaner.showThinkingState(quota, this.flag, composer, updatedFlags);
                return unit;
            }
            default: {
                MonoAssistActivity activity = (MonoAssistActivity) payload;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                AssistCompanion companion = MonoAssistActivity.Companion;
                // The block runs when (changed & 3) is not 2; otherwise Compose decides from the
                // low bit whether it may skip, and a skip keeps the earlier output through
                // skipToGroupEnd.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean changedInstance = composer.changedInstance(activity);
                    // Each of the four callbacks lives in its own remembered slot, read in this
                    // fixed order, so reordering or removing a block would hand a slot's stored
                    // value to the wrong cast. A slot is rebuilt when changedInstance reports a
                    // different activity, or on first composition, when the slot holds Composer's
                    // empty marker.
                    Object primaryEvent = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 0);
                        composer.updateRememberedValue(primaryEvent);
                    }
                    Function0 firstAction = (Function0) primaryEvent;

                    changedInstance = composer.changedInstance(activity);
                    primaryEvent = composer.rememberedValue();
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 1);
                        composer.updateRememberedValue(primaryEvent);
                    }
                    Function0 secondAction = (Function0) primaryEvent;

                    changedInstance = composer.changedInstance(activity);
                    primaryEvent = composer.rememberedValue();
                    if (changedInstance || primaryEvent == empty) {
                        // The third callback is an Function1, AssistSendAction, not an
                        // AssistLaunchAction like the other three.
                        primaryEvent = new AssistSendAction(activity);
                        composer.updateRememberedValue(primaryEvent);
                    }
                    Function1 valueAction = (Function1) primaryEvent;

                    changedInstance = composer.changedInstance(activity);
                    primaryEvent = composer.rememberedValue();
                    if (changedInstance || primaryEvent == empty) {
                        primaryEvent = new AssistLaunchAction(activity, 2);
                        composer.updateRememberedValue(primaryEvent);
                    }
                    Function0 thirdAction = (Function0) primaryEvent;

                    // AssistScreen receives 0 as its own change bits, so it compares its inputs
                    // itself instead of relying on bits from this caller.
                    AssistScreenKt.AssistScreen(this.flag, this.flags, firstAction, secondAction, valueAction, thirdAction, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Sets kind 1, so payload must be the activity, because invoke casts it to MonoAssistActivity.
     */
    public DispatchAction(boolean loading, int changed, MonoAssistActivity activity) {
        this.kind = 1;
        this.flag = loading;
        this.flags = changed;
        this.payload = activity;
    }
}
