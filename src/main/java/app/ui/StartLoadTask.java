/*
 * Starts a background load at most once while one is running. If the loading state is false, it
 * sets loading to true and needsRefresh to false. It then launches an ImageShareCoroutine with the
 * captured context, day index, count, date, locale and paper scheme, plus both states. While
 * loading is true, calls do nothing.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.brain.DayIndex;
import app.model2.ImageShareCoroutine;
import app.paint.BookPaperScheme;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import java.time.LocalDate;
import java.util.Locale;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartLoadTask implements Function0 {
    public final Context context;
    public final MutableState loading;
    public final Locale locale;
    public final MutableState needsRefresh;
    public final DayIndex dayIndex;
    public final CoroutineScope scope;
    public final BookPaperScheme paperScheme;
    public final LocalDate date;
    public final int count;

    public StartLoadTask(
        CoroutineScope coroutineScope,
        MutableState mutableState,
        MutableState mutableState2,
        Context context,
        DayIndex dayIndex,
        int count,
        LocalDate localDate,
        Locale locale,
        BookPaperScheme paperScheme) {
        this.scope = coroutineScope;
        this.loading = mutableState;
        this.needsRefresh = mutableState2;
        this.context = context;
        this.dayIndex = dayIndex;
        this.count = count;
        this.date = localDate;
        this.locale = locale;
        this.paperScheme = paperScheme;
    }

    @Override
    public final Object invoke() {
        // loading must hold a non-null Boolean, because the unboxing throws on null.
        if (!((Boolean) this.loading.getValue()).booleanValue()) {
            // Set before launching, so a repeated call made before the coroutine starts sees true
            // and does not launch a second load. Nothing here resets loading afterwards.
            this.loading.setValue(Boolean.TRUE);
            this.needsRefresh.setValue(Boolean.FALSE);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageShareCoroutine(
                    this.context,
                    this.dayIndex,
                    this.count,
                    this.date,
                    this.locale,
                    this.paperScheme,
                    this.needsRefresh,
                    this.loading,
                    null));
        }
        return Unit.INSTANCE;
    }
}
