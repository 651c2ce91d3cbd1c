package app.chat

import android.view.View
import androidx.activity.BackEventCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The back gesture's handler for NavigationHost: while the gesture runs, the top page follows it (up to 45% of its
 * width; with no page, the days' drag offset does); when it ends, [backOne] pops the top page. A cancelled gesture
 * slides the page back.
 */
fun BackProgressHandler(nav: NavigationState, view: View, scope: CoroutineScope, reduceMotion: Boolean): suspend (Flow<BackEventCompat>) -> Unit =
    { events ->
        try {
            events.collect { event ->
                val top = nav.getTop()
                if (top != null) nav.updateProgress(top.id, 1f - event.progress * 0.45f)
                else nav.setDragOffset(-event.progress * nav.width.floatValue * 0.45f)
            }
            backOne(nav, view, scope, reduceMotion)
        } catch (e: CancellationException) {
            // The page slides back into place (app.chat.animateToValue, whose frames run DispatchFunction kind 4), through
            // the first commit's page-settling lambda (TextInputLambda: animateItemScroll to 1 from velocity 0).
            nav.getTop()?.let { TextInputLambda(nav, scope, false).invoke(it.id, 0, 0f, reduceMotion, {}) }
            nav.setDragOffset(0f)
            throw e
        }
    }
