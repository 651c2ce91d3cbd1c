/*
 * Turns one stored string into a typed value and passes it to a stored callback, with a numeric
 * code fixed at construction choosing the conversion. Most codes wrap the string in a
 * single-argument constructor such as Matter, Label or Person, and several pass the string
 * unchanged. One code parses the string as a date and delivers a day count instead. Each call to
 * invoke runs the conversion again, so every call builds a fresh object and calls the callback
 * again.
 */
package app.actions2;

import app.chat.Label;
import app.chat.LineItem;
import app.chat.Matter;
import app.chat.Person;
import app.chat.Place;
import app.chat.ShopDeskSettings;
import app.chat.ShopReferral;
import app.chat.StoryName;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Zero-argument action that wraps value according to classId and hands the result to callback.
 * Every branch returns Unit.INSTANCE, so callers never get the built object back.
 */
public final class ActionDispatcher implements Function0 {
    /**
     * Fixed in the constructor. Codes outside 0 to 19 fall to the default branch, which behaves
     * like codes 0, 1, 2 and 4.
     */
    public final int classId;
    /**
     * Called at most once per invoke. It receives an Object, so it must accept whatever type the
     * chosen branch builds.
     */
    public final Function1 callback;
    public final String value;

    /**
     * Argument order differs from field order: the callback comes first, then the string, then the
     * code.
     */
    public ActionDispatcher(Function1 function1, String str, int classId) {
        this.classId = classId;
        this.callback = function1;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // classId selects which event is built from the value
        switch (this.classId) {
            case 0:
                Matter matter0 = new Matter(this.value);
                this.callback.invoke(matter0);
                return Unit.INSTANCE;
            case 1:
                Matter matter1 = new Matter(this.value);
                this.callback.invoke(matter1);
                return Unit.INSTANCE;
            case 2:
                Matter otherMatter = new Matter(this.value);
                this.callback.invoke(otherMatter);
                return Unit.INSTANCE;
            case 3:
                LineItem lineItem = new LineItem(this.value);
                this.callback.invoke(lineItem);
                return Unit.INSTANCE;
            case 4:
                Matter matter = new Matter(this.value);
                this.callback.invoke(matter);
                return Unit.INSTANCE;
            case 5:
                // Days elapsed since the given ISO date, never negative; unparsable dates are ignored
                Object obj = this.value;
                // Stays null unless parsing succeeds, which is how a failed parse skips the
                // callback below.
                LocalDate localDate = null;
                try {
                    // LocalDate.parse expects the ISO year-month-day form. Anything it throws is
                    // captured as a Result.Failure instead of escaping invoke.
                    obj = LocalDate.parse((String) obj);
                } catch (Throwable th) {
                    obj = new Result.Failure(th);
                }
                if (!(obj instanceof Result.Failure)) {
                    localDate = (LocalDate) obj;
                }
                if (localDate != null) {
                    // The count runs from the parsed date to today on the device clock, so a date
                    // ten days back gives 10. The long result is then cast to int.
                    Integer valueOf = Integer.valueOf((int) ChronoUnit.DAYS.between(localDate, LocalDate.now()));
                    // A future date gives a negative count, so a date three days ahead gives -3,
                    // which is raised to 0 here.
                    if (valueOf.intValue() < 0) {
                        valueOf = 0;
                    }
                    this.callback.invoke(valueOf);
                }
                return Unit.INSTANCE;
            case 6:
                // Codes 6 and 13 through 19 all skip wrapping and hand over the raw string itself.
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 7:
                Label label = new Label(this.value);
                this.callback.invoke(label);
                return Unit.INSTANCE;
            case 8:
                ShopDeskSettings shopDeskSettings = new ShopDeskSettings(this.value);
                this.callback.invoke(shopDeskSettings);
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(new ShopReferral(this.value));
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(new Person(this.value));
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke(new Place(this.value));
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(new StoryName(this.value));
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 16:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 17:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 18:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            case 19:
                this.callback.invoke(this.value);
                return Unit.INSTANCE;
            default:
                Matter matter2 = new Matter(this.value);
                this.callback.invoke(matter2);
                return Unit.INSTANCE;
        }
    }

}
