/*
 * Keeps every argument of AnswerViewsKt.CalendarScreen so the screen can be called again as a
 * two-argument function that receives a Composer and an int flag. invoke casts the first argument
 * to Composer and unboxes the second, then forwards all seventeen stored values unchanged. The
 * MutableState fields are the same objects the creator holds, so a state write made by the screen
 * is seen by the creator and the other way round. This class only passes them on.
 */
package app.ui;

import android.content.Context;

import app.brain.BookSnapshot;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;

import java.time.LocalDate;
import java.util.Locale;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageContentAction implements Function2 {
    public final BookPaperScheme navigator;
    public final BookSnapshot viewModel;
    public final int mode;
    public final MutableState titleState;
    public final MutableState subtitleState;
    public final MutableState dateState;
    public final MutableState selectedState;
    public final Locale locale;
    /**
     * locale, today, startDate and context are fixed when the object is built, so a changed date
     * or locale reaches the screen only through a new instance.
     */
    public final LocalDate today;
    public final CoroutineScope scope;
    public final Context context;
    public final MutableState expandedState;
    public final AppLanguage callbacks;
    public final Function1 onAction;
    public final LocalDate startDate;
    public final MutableState filterState;
    public final MutableState sortState;

    public PageContentAction(BookPaperScheme navigator, BookSnapshot viewModel, int mode, MutableState titleState, MutableState subtitleState, MutableState dateState, MutableState selectedState, Locale locale, LocalDate today, CoroutineScope scope, Context context, MutableState expandedState, AppLanguage callbacks, Function1 onAction, LocalDate startDate, MutableState filterState, MutableState sortState) {
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.mode = mode;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.dateState = dateState;
        this.selectedState = selectedState;
        this.locale = locale;
        this.today = today;
        this.scope = scope;
        this.context = context;
        this.expandedState = expandedState;
        this.callbacks = callbacks;
        this.onAction = onAction;
        this.startDate = startDate;
        this.filterState = filterState;
        this.sortState = sortState;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        Composer composer = (Composer) value1;
        // Unboxing throws NullPointerException if value2 is null and ClassCastException if it is
        // not an Integer. The flag is passed on as given, whereas ActionLambda builds its own
        // flag.
        int changed = (Integer) value2;
        // Arguments follow constructor order. Several share the type MutableState, so swapping two of
        // them would still compile but would pass the wrong states.
        AnswerViewsKt.CalendarScreen(this.navigator, this.viewModel, this.mode, this.titleState, this.subtitleState, this.dateState, this.selectedState, this.locale, this.today, this.scope, this.context, this.expandedState, this.callbacks, this.onAction, this.startDate, this.filterState, this.sortState, composer, changed);
        return Unit.INSTANCE;
    }
}
