/*
 * Wraps a callback and a MutableState flag in a Function0 whose kind chooses how the flag gates
 * the call or is reset around it. Most kinds clear the flag to false and then run the callback;
 * others run it only while the flag is false, set it true so it runs once, or set it to null
 * first. The reading kinds cast the flag to Boolean, so there it must hold a non-null Boolean.
 */
package app.actions2;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction2 implements Function0 {
    public final int kind;
    public final Function0 action;
    public final MutableState flag;

    public FlagResetAction2(Function0 actionCallback, MutableState mutableState, int i) {
        this.kind = i;
        this.action = actionCallback;
        this.flag = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Reads without changing the flag, so the callback may run on every call while the
            // flag stays false.
            case 0:
                if (!((Boolean) this.flag.getValue()).booleanValue()) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            // Sets the flag true before calling, so later calls skip the callback until something
            // else clears it.
            case 3:
                MutableState mutableState = this.flag;
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                // The flag is read through AttachmentPicker.readFlag rather than cast here.
                if (!AttachmentPicker.readFlag(this.flag)) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                if (!AttachmentPicker.readFlag(this.flag)) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 11:
                // Unlike the clearing kinds, this one resets the state to null.
                this.flag.setValue(null);
                this.action.invoke();
                return Unit.INSTANCE;
            case 12:
                this.flag.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            // A true flag is cleared and swallows this call; the callback runs only when the flag
            // was already false.
            case 13:
                MutableState mutableState2 = this.flag;
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState2.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
                this.action.invoke();
                return Unit.INSTANCE;
            // The reverse of kind 13: the callback runs only when the flag was true, after
            // clearing it, and any kind above 13 lands here.
            default:
                MutableState mutableState3 = this.flag;
                if (((Boolean) mutableState3.getValue()).booleanValue()) {
                    mutableState3.setValue(Boolean.FALSE);
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
