/*
 * Zero-argument click handler that pushes one event into TITLE_BACKGROUND, chosen by
 * UPDATE_BUTTON, using whatever UPDATE_NONE currently holds.
 */
package app.actions2;

import app.actions3.PartyFace;
import app.chat.DismissEvent;
import app.chat.Matter;
import app.paint.AppLanguage;
import app.paint.Localizer;

import java.util.Objects;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ActionHandler2 implements Function0 {
    public final int UPDATE_BUTTON;
    public final Function1 TITLE_BACKGROUND;
    public final MutableState UPDATE_NONE;

    public ActionHandler2(Function1 function1, MutableState mutableState, int i) {
        this.UPDATE_BUTTON = i;
        this.TITLE_BACKGROUND = function1;
        this.UPDATE_NONE = mutableState;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.UPDATE_BUTTON;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.UPDATE_NONE;
        Function1 function1 = this.TITLE_BACKGROUND;
        // Each case reads the state as a different type, so the code passed in must match its
        // state: AppLanguage for 0, a flag for 1, PartyFace for 2, String otherwise.
        switch (i) {
            case 0:
                function1.invoke(Localizer.lName("Write to me in ", (AppLanguage) mutableState.getValue()));
                break;
            case 1:
                // The flag is cleared before the dismiss event is sent, so the receiver already
                // sees it false.
                mutableState.setValue(Boolean.FALSE);
                function1.invoke(DismissEvent.INSTANCE);
                break;
            case 2:
                PartyFace value = (PartyFace) mutableState.getValue();
                String badgeKind = value.getMatterId();
                // A null matter id throws NullPointerException here instead of building a Matter.
                function1.invoke(new Matter(Objects.requireNonNull(badgeKind)));
                break;
            default:
                // Surrounding whitespace is dropped, so "  hi " is sent as "hi" and an all-blank
                // text as an empty string.
                function1.invoke(StringsKt.trim((String) mutableState.getValue()).toString());
                break;
        }
        return unit;
    }
}
