package app.ui;

import android.content.Context;

import java.time.LocalDate;
import java.util.Locale;

/**
 * Composable lambda that forwards every captured value to CalendarScreen, along with the composer
 * and the int it is given.
 */
public final class PageContentAction implements e9.p_2 {
    public final l.d_2 navigator;
    public final f.c0_2 viewModel;
    public final int mode;
    public final s1.u0_2 titleState;
    public final s1.u0_2 subtitleState;
    public final s1.u0_2 dateState;
    public final s1.u0_2 selectedState;
    public final Locale locale;
    public final LocalDate today;
    public final p9.u_2 scope;
    public final Context context;
    public final s1.u0_2 expandedState;
    public final l.b_2 callbacks;
    public final e9.l_2 onAction;
    public final LocalDate startDate;
    public final s1.u0_2 filterState;
    public final s1.u0_2 sortState;

    public PageContentAction(l.d_2 navigator, f.c0_2 viewModel, int mode, s1.u0_2 titleState, s1.u0_2 subtitleState, s1.u0_2 dateState, s1.u0_2 selectedState, Locale locale, LocalDate today, p9.u_2 scope, Context context, s1.u0_2 expandedState, l.b_2 callbacks, e9.l_2 onAction, LocalDate startDate, s1.u0_2 filterState, s1.u0_2 sortState) {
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
        // Both casts throw ClassCastException if the caller passes other types.
        s1.p_2 composer = (s1.p_2) value1;
        int changed = (Integer) value2;
        // Arguments follow constructor order. Several share the type s1.u0_2, so swapping two of
        // them would still compile but would pass the wrong states.
        AnswerViewsKt.CalendarScreen(this.navigator, this.viewModel, this.mode, this.titleState, this.subtitleState, this.dateState, this.selectedState, this.locale, this.today, this.scope, this.context, this.expandedState, this.callbacks, this.onAction, this.startDate, this.filterState, this.sortState, composer, changed);
        return q8.w_2.a;
    }
}
