/*
 * Moves the month state to the first day of the previous month (variant 0) or the next month (any
 * other variant), computed from the captured YearMonth. It then clears the second state to null.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.time.YearMonth;

public final class MonthShiftAction implements Function0 {
    public final int variant;
    public final YearMonth monthId;
    public final MutableState monthState;
    public final MutableState dateState2;

    public MonthShiftAction(final YearMonth yearMonth, final MutableState mutableState, final MutableState mutableState2, final int i) {
        this.variant = i;
        this.monthId = yearMonth;
        this.monthState = mutableState;
        this.dateState2 = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // atDay(1) pins the result to the first day. Going back from January gives the
                // first of December of the previous year, because YearMonth handles the year
                // change.
                this.monthState.setValue(this.monthId.minusMonths(1L).atDay(1));
                // Cleared after every shift, so no stale value from the old month remains.
                this.dateState2.setValue(null);
                return Unit.INSTANCE;
            default:
                this.monthState.setValue(this.monthId.plusMonths(1L).atDay(1));
                this.dateState2.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
