/*
 * Zero-argument callback whose effect on one MutableState is selected by caseIndex, with many
 * indices sharing the same effect. Toggle cases need the state to hold a non-null Boolean, and
 * counter cases need a non-null Number, because the values are cast and unboxed directly. Every
 * case except 20 returns Unit.INSTANCE.
 */
package app.files2;

import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.internal.InlineClassHelperKt;
import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.layout.LayoutCoordinates;

/**
 * Callback that acts on a captured state according to {@code caseIndex}: it toggles
 * a boolean, stores a fixed value, increments a counter or returns the required value.
 */
public final class SetStateAction implements Function0 {
    public final int caseIndex;
    public final MutableState state;

    public SetStateAction(MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            // The toggle cases 0, 1, 6 and 16 read and negate the current value; a null value
            // throws NullPointerException on unboxing.
            case 0:  state.setValue(!(Boolean) state.getValue()); break;
            case 1:  state.setValue(!(Boolean) state.getValue()); break;
            // Stores the fixed String "video", so this state must accept a String rather than a
            // Boolean.
            case 2:  state.setValue("video"); break;
            case 3:  state.setValue(Boolean.TRUE); break;
            case 4:  state.setValue(Boolean.TRUE); break;
            case 5:  state.setValue(Boolean.FALSE); break;
            case 6:  state.setValue(!(Boolean) state.getValue()); break;
            case 7:  state.setValue(Boolean.FALSE); break;
            case 8:  state.setValue(Boolean.FALSE); break;
            case 9:  state.setValue(null); break;
            case 10: state.setValue(null); break;
            case 11: state.setValue(null); break;
            case 12: state.setValue(null); break;
            case 13: state.setValue(null); break;
            case 14: state.setValue(null); break;
            case 15: state.setValue(null); break;
            case 16: state.setValue(!(Boolean) state.getValue()); break;
            case 17: state.setValue(null); break;
            // The counter cases read any Number and store an Integer one higher, so 4 becomes 5; a
            // Long or Double is first cut to an int by intValue.
            case 18: state.setValue(((Number) state.getValue()).intValue() + 1); break;
            case 19: state.setValue(((Number) state.getValue()).intValue() + 1); break;
            // This is the only case that returns the state's value instead of Unit.INSTANCE. On null it
            // throws IllegalStateException("Required value was null.").
            case 20: {
                LayoutCoordinates presence = (LayoutCoordinates) state.getValue();
                if (presence == null) {
                    InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                    throw new KotlinNothingValueException();
                }
                return presence;
            }
            case 21: state.setValue(Boolean.FALSE); break;
            case 22: state.setValue(null); break;
            case 23: state.setValue(Boolean.TRUE); break;
            case 24: state.setValue(Boolean.FALSE); break;
            case 25: state.setValue(null); break;
            case 26: state.setValue(null); break;
            case 27: state.setValue(Boolean.TRUE); break;
            case 28: state.setValue(Boolean.TRUE); break;
            // Every index from 29 upward, and every negative index, ends here and stores false.
            default: state.setValue(Boolean.FALSE); break;
        }
        return Unit.INSTANCE;
    }
}
