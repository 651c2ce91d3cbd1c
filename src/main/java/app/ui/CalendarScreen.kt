@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import app.brain.BookSnapshot
import app.chat.Period
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.LocalBookPaperScheme
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * The days calendar as PageContentAction restarts it: the [book]'s days around [today] on [scheme]'s paper, opening
 * on the period of ordinal [mode] (Week, Month, Year); a day picked hands how many days back it is to [onAction].
 * The hoisted states, [locale], [scope], [language] and [startDate] are the caller's; the calendar keeps its own.
 * Its compiled call passes one changed int for seventeen arguments, so it stays a plain function over [composer].
 */
fun CalendarScreen(
    scheme: BookPaperScheme,
    book: BookSnapshot,
    mode: Int,
    titleState: MutableState<*>,
    subtitleState: MutableState<*>,
    dateState: MutableState<*>,
    selectedState: MutableState<*>,
    locale: Locale,
    today: LocalDate,
    scope: CoroutineScope,
    context: Context,
    expandedState: MutableState<*>,
    language: AppLanguage,
    onAction: (Any?) -> Unit,
    startDate: LocalDate,
    filterState: MutableState<*>,
    sortState: MutableState<*>,
    composer: Composer,
    changed: Int,
) {
    val sync = (context.applicationContext as? ai.pellaro.mono.MonoApp)?.bookServices ?: return
    val period = Period.entries.getOrElse(mode) { Period.Month }
    val content: @Composable () -> Unit = {
        CompositionLocalProvider(LocalBookPaperScheme provides scheme) {
            DaysCalendar(book, today, sync, period) { back -> onAction(back) }
        }
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
