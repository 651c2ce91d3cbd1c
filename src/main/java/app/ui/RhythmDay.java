/*
 * Immutable record for one day in a rhythm view: back is its offset, with date, existence flag,
 * intensity, written count and three display strings. In ActionLambda4, a back of 0 triggers the
 * direct action, while any other back value is passed on to a callback. Equality compares all
 * eight fields, and hashCode mixes the same eight, so equal days hash alike.
 */
package app.ui;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import java.time.LocalDate;

public final class RhythmDay {
    public final int back;
    public final LocalDate date;
    public final boolean exists;
    public final float intensity;
    public final int writtenCount;
    public final String headerTitle;
    public final String subLine;
    public final String weekdayChar;

    public RhythmDay(int back, LocalDate date, boolean exists, float intensity, int writtenCount, String headerTitle, String subLine, String weekdayChar) {
        this.back = back;
        this.date = date;
        this.exists = exists;
        this.intensity = intensity;
        this.writtenCount = writtenCount;
        this.headerTitle = headerTitle;
        this.subLine = subLine;
        this.weekdayChar = weekdayChar;
    }

    public final String getHeaderTitle() {
        return this.headerTitle;
    }

    public final float getIntensity() {
        return this.intensity;
    }

    public final String getWeekdayChar() {
        return this.weekdayChar;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RhythmDay)) {
            return false;
        }
        RhythmDay rhythmDay = (RhythmDay) other;
        // Float.compare is used for intensity, so NaN equals NaN while 0.0 and -0.0 differ, unlike
        // the == operator.
        if (this.back == rhythmDay.back && this.date.equals(rhythmDay.date) && this.exists == rhythmDay.exists && Float.compare(this.intensity, rhythmDay.intensity) == 0 && this.writtenCount == rhythmDay.writtenCount && this.headerTitle.equals(rhythmDay.headerTitle) && this.subLine.equals(rhythmDay.subLine) && this.weekdayChar.equals(rhythmDay.weekdayChar)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.back) * 31;
        // The back, date and exists fields are folded with multiplier 31 before the remaining
        // fields are chained through the helper calls.
        int withExists = (Boolean.hashCode(this.exists) + (this.date.hashCode() + result) * 31) * 31;
        int withIntensity = CommonUtils.hashFloat(this.intensity, withExists, 31);
        int withStrings = ComposeHelpers.combineString(ComposeHelpers.combineString(CommonUtils.hashInt(this.writtenCount, withIntensity, 31), this.headerTitle, 31), this.subLine, 31);
        // weekdayChar's hash is added last without a further multiply.
        return this.weekdayChar.hashCode() + withStrings;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RhythmDay(back=").append(this.back).append(", date=").append(this.date).append(", exists=").append(this.exists).append(", intensity=").append(this.intensity).append(", writtenCount=").append(this.writtenCount).append(", headerTitle=").append(this.headerTitle).append(", subLine=");
        return ComposeHelpers.appendFourAndGet(builder, this.subLine, ", weekdayChar=", this.weekdayChar, ")");
    }
}
