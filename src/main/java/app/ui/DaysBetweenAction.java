/*
 * Counts the days from startDate to endDate and passes the count to onResult, clamping negative
 * spans to zero. Every caseId runs the same computation.
 */
package app.ui;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DaysBetweenAction implements Function0 {
    public final int caseId;
    public final Function1 onResult;
    public final LocalDate startDate;
    public final LocalDate endDate;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // The long count is cast to int, then clamped. An end three days after the start
                // gives 3. An end two days before the start gives -2, which becomes 0.
                int diff2 = (int) ChronoUnit.DAYS.between(this.startDate, this.endDate);
                Integer daysLabel = Integer.valueOf(diff2 < 0 ? 0 : diff2);
                this.onResult.invoke(daysLabel);
                break;
            case 1:
                int diff = (int) ChronoUnit.DAYS.between(this.startDate, this.endDate);
                Integer daysLabel2 = Integer.valueOf(diff < 0 ? 0 : diff);
                this.onResult.invoke(daysLabel2);
                break;
            default:
                int diff3 = (int) ChronoUnit.DAYS.between(this.startDate, this.endDate);
                Integer daysLabel3 = Integer.valueOf(diff3 < 0 ? 0 : diff3);
                this.onResult.invoke(daysLabel3);
                break;
        }
        return Unit.INSTANCE;
    }

    public DaysBetweenAction(Function1 function1, LocalDate localDate, LocalDate localDate2, int i) {
        this.caseId = i;
        this.onResult = function1;
        this.startDate = localDate;
        this.endDate = localDate2;
    }
}
