package app.actions2;

import app.chat.Label;
import app.chat.LineItem;
import app.chat.Matter;
import app.chat.Person;
import app.chat.Place;
import app.chat.ShopDeskSettings;
import app.chat.ShopReferral;
import app.chat.StoryName;
import e9.a_2;
import e9.l_2;
import q8.i_2;
import q8.w_2;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Zero-argument action that wraps value according to classId and hands the result to callback.
 * Every branch returns w_2.a, so callers never get the built object back.
 */
public final class ActionDispatcher implements a_2 {
    public final int classId;
    public final l_2 callback;
    public final String value;

    public ActionDispatcher(l_2 function1, String str, int classId) {
        this.classId = classId;
        this.callback = function1;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // classId selects which event is built from the value
        switch (this.classId) {
            // Cases 0, 1, 2, 4 and the default all wrap value in Matter. Editing one of them does
            // not change the others.
            case 0:
                Matter matter0 = new Matter(this.value);
                this.callback.invoke(matter0);
                return w_2.a;
            case 1:
                Matter matter1 = new Matter(this.value);
                this.callback.invoke(matter1);
                return w_2.a;
            case 2:
                Matter otherMatter = new Matter(this.value);
                this.callback.invoke(otherMatter);
                return w_2.a;
            case 3:
                LineItem lineItem = new LineItem(this.value);
                this.callback.invoke(lineItem);
                return w_2.a;
            case 4:
                Matter matter = new Matter(this.value);
                this.callback.invoke(matter);
                return w_2.a;
            // A date three days in the future gives -3, which is clamped to 0. An unparsable or
            // null value never reaches the callback.
            case 5:
                // Days elapsed since the given ISO date, never negative; unparsable dates are ignored
                Object obj = this.value;
                LocalDate localDate = null;
                // Catching Throwable also covers a null value, since LocalDate.parse rejects null
                // with an exception.
                try {
                    obj = LocalDate.parse((String) obj);
                } catch (Throwable th) {
                    obj = new i_2(th);
                }
                if (!(obj instanceof i_2)) {
                    localDate = (LocalDate) obj;
                }
                if (localDate != null) {
                    // LocalDate.now() uses the system default time zone, so the count can shift by
                    // one around midnight.
                    Integer valueOf = Integer.valueOf((int) ChronoUnit.DAYS.between(localDate, LocalDate.now()));
                    if (valueOf.intValue() < 0) {
                        valueOf = 0;
                    }
                    this.callback.invoke(valueOf);
                }
                return w_2.a;
            case 6:
                // Cases 6 and 13 through 19 pass the raw string through unchanged.
                this.callback.invoke(this.value);
                return w_2.a;
            case 7:
                Label label = new Label(this.value);
                this.callback.invoke(label);
                return w_2.a;
            case 8:
                ShopDeskSettings shopDeskSettings = new ShopDeskSettings(this.value);
                this.callback.invoke(shopDeskSettings);
                return w_2.a;
            case 9:
                this.callback.invoke(new ShopReferral(this.value));
                return w_2.a;
            case 10:
                this.callback.invoke(new Person(this.value));
                return w_2.a;
            case 11:
                this.callback.invoke(new Place(this.value));
                return w_2.a;
            case 12:
                this.callback.invoke(new StoryName(this.value));
                return w_2.a;
            case 13:
                this.callback.invoke(this.value);
                return w_2.a;
            case 14:
                this.callback.invoke(this.value);
                return w_2.a;
            case 15:
                this.callback.invoke(this.value);
                return w_2.a;
            case 16:
                this.callback.invoke(this.value);
                return w_2.a;
            case 17:
                this.callback.invoke(this.value);
                return w_2.a;
            case 18:
                this.callback.invoke(this.value);
                return w_2.a;
            case 19:
                this.callback.invoke(this.value);
                return w_2.a;
            default:
                Matter matter2 = new Matter(this.value);
                this.callback.invoke(matter2);
                return w_2.a;
        }
    }

}
