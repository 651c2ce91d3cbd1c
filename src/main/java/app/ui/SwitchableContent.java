/*
 * Composable content lambda that takes one of four forms, chosen by $r8$classId: 0 renders an
 * AppCard with renderCard, 1 a PhoneAsk with PhoneConnectionCard, 2 a row with
 * MembershipStatusRow, and any other id calls showInstructions. Each constructor fixes the id and
 * stores its arguments in shared Object fields whose real type depends on that id. invoke casts
 * the fields back for the chosen branch, so reading one under a different id would throw
 * ClassCastException. Every branch builds changed flags from arg4 and passes the Composer on.
 */
package app.ui;

import app.card.AppCard;
import app.chat.Instructions;
import app.chat.RelativeTimeFormatter;
import app.chat.SyncManager;
import app.model2.PhoneAsk;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SwitchableContent implements Function2 {
    public final int $r8$classId;
    /**
     * Holds an AppCard for id 0, a PhoneAsk for 1, the first Function0 for 2 and Instructions for
     * 3.
     */
    public final Object action;
    public final String arg;
    public final SyncManager chatState;
    /**
     * Holds a Function1 for ids 0 and 1, the second Function0 for 2 and a possibly null Long for
     * 3.
     */
    public final Object arg3;
    /**
     * Caller's changed flags; each branch ORs in 1, the force bit, before calling
     * updateChangedFlags.
     */
    public final int arg4;
    /**
     * Holds a Modifier for ids 0 to 2.
     */
    public final Object style;

    /**
     * Id 2: action and arg3 are the two callbacks, passed to MembershipStatusRow in that order.
     */
    public SwitchableContent(String str, SyncManager syncManager, Function0 actionCallback, Function0 actionCallback2, Modifier modifier2, int i) {
        this.$r8$classId = 2;
        this.arg = str;
        this.chatState = syncManager;
        this.action = actionCallback;
        this.arg3 = actionCallback2;
        this.style = modifier2;
        this.arg4 = i;
    }

    /**
     * Id 0: the card goes into action and is passed first to renderCard, ahead of the string.
     */
    public SwitchableContent(AppCard card, String str, SyncManager syncManager, Function1 function1, Modifier modifier2, int i) {
        this.$r8$classId = 0;
        this.action = card;
        this.arg = str;
        this.chatState = syncManager;
        this.arg3 = function1;
        this.style = modifier2;
        this.arg4 = i;
    }

    /**
     * Id 1: the string is passed first and the PhoneAsk second, the reverse of id 0's order.
     */
    public SwitchableContent(String str, PhoneAsk phoneAsk, SyncManager syncManager, Function1 function1, Modifier modifier2, int i) {
        this.$r8$classId = 1;
        this.arg = str;
        this.action = phoneAsk;
        this.chatState = syncManager;
        this.arg3 = function1;
        this.style = modifier2;
        this.arg4 = i;
    }

    /**
     * Id 3: arg3 holds a Long and style a RelativeTimeFormatter instead of a Modifier.
     */
    public SwitchableContent(String str, Instructions instructions, Long l, RelativeTimeFormatter relativeTimeFormatter, SyncManager syncManager, int i) {
        this.$r8$classId = 3;
        this.arg = str;
        this.action = instructions;
        this.arg3 = l;
        this.style = relativeTimeFormatter;
        this.chatState = syncManager;
        this.arg4 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is ignored in every branch.
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.arg4 | 1);
                AnswerViewsKt.renderCard((AppCard) this.action, this.arg, this.chatState, (Function1) this.arg3, (Modifier) this.style, composer, updateChangedFlags);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.arg4 | 1);
                AnswerViewsKt.PhoneConnectionCard(this.arg, (PhoneAsk) this.action, this.chatState, (Function1) this.arg3, (Modifier) this.style, composer2, updateChangedFlags2);
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.arg4 | 1);
                AnswerViewsKt.MembershipStatusRow(this.arg, this.chatState, (Function0) this.action, (Function0) this.arg3, (Modifier) this.style, composer3, updateChangedFlags3);
                break;
            default:
                Composer composer4 = (Composer) obj;
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.arg4 | 1);
                // Here chatState is passed after the formatter, whereas in the other branches it
                // follows arg or the card.
                AnswerViewsKt.showInstructions(this.arg, (Instructions) this.action, (Long) this.arg3, (RelativeTimeFormatter) this.style, this.chatState, composer4, updateChangedFlags4);
                break;
        }
        return Unit.INSTANCE;
    }
}
