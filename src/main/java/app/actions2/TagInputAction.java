/*
 * A no-argument action whose mode, fixed at construction, decides how it rewrites three
 * MutableState objects. The states hold different types in each mode, so a caller must pass states
 * that match the mode or the casts throw ClassCastException. Modes 0 to 2 write fixed values, mode
 * 3 toggles a Boolean, and any other mode appends a VaultSlot built from trimmed draft text.
 */
package app.actions2;

import app.files3.AttachmentPicker;
import app.vault.VaultSlot;
import app.widget.holder.StringKeyFactory;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class TagInputAction implements Function0 {
    public final int mode;
    public final MutableState draftState;
    public final MutableState slotsState;
    public final MutableState routeState;

    public TagInputAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.mode = i;
        this.draftState = mutableState;
        this.slotsState = mutableState2;
        this.routeState = mutableState3;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.routeState;
        MutableState mutableState2 = this.slotsState;
        MutableState mutableState3 = this.draftState;
        switch (this.mode) {
            // SignInContent uses this mode with pendingValue, confirmState and passwordState,
            // which clears the challenge, empties the code text and sets passwordState to null.
            case 0:
                mutableState3.setValue(null);
                mutableState2.setValue("");
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState3.setValue(Boolean.FALSE);
                mutableState2.setValue(null);
                mutableState.setValue("forwarding");
                return unit;
            case 2:
                mutableState3.setValue("");
                mutableState2.setValue(null);
                mutableState.setValue("blocked");
                return unit;
            case 3:
                AttachmentPicker.resetFlag(mutableState3);
                // Flips the Boolean in slotsState, and a null value there would throw on unboxing;
                // routeState is emptied only when the Boolean ends up false.
                mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue("");
                }
                return unit;
            default:
                // Text that is only whitespace leaves both the list and the draft unchanged.
                // Example: with a list of two slots and a draft of " x ", the code appends a slot
                // keyed by slotKey(3, "slot_"), with text x, an empty third field and the Boolean
                // from routeState.
                String s = StringsKt.trim((String) mutableState3.getValue()).toString();
                if (s.length() > 0) {
                    // plus builds a new list, and storing it replaces the old value instead of
                    // changing the old list in place.
                    mutableState2.setValue(CollectionsKt.plus((List) mutableState2.getValue(), new VaultSlot(StringKeyFactory.slotKey(((List) mutableState2.getValue()).size() + 1, "slot_"), s, "", (Boolean) mutableState.getValue())));
                    // The draft is cleared only after a slot has been added.
                    mutableState3.setValue("");
                }
                return unit;
        }
    }
}
