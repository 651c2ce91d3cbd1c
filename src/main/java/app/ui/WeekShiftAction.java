/*
 * Moves a date state one week back (variant 0) or forward (any other variant) from the captured
 * date, then clears the second state to null.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.time.LocalDate;

public final class WeekShiftAction implements Function0 {
    public final int variant;
    public final LocalDate lastTapped;
    public final MutableState date;
    public final MutableState onFunction;

    public WeekShiftAction(final LocalDate localDate, final MutableState mutableState, final MutableState mutableState2, final int i) {
        this.variant = i;
        this.lastTapped = localDate;
        this.date = mutableState;
        this.onFunction = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // minusWeeks(1) subtracts exactly seven days. LocalDate carries the change across
                // month and year boundaries.
                this.date.setValue(this.lastTapped.minusWeeks(1L));
                this.onFunction.setValue(null);
                return Unit.INSTANCE;
            default:
                // Like the backward branch, the step starts from lastTapped, not the state's
                // current value, so repeated calls on the same instance land on the same date.
                this.date.setValue(this.lastTapped.plusWeeks(1L));
                this.onFunction.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
