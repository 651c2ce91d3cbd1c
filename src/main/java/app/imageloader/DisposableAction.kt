package app.imageloader

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * What a DisposableEffect undoes when it leaves the composition, picked by [kind] (the effects that build it name
 * the kind): 4, 5 and 6 take the observer [second] off the lifecycle of [first] (app.connection's
 * LifecycleDisposableEffect); 7 for app.actions2.DispatchFunction kind 15's observer, 8 and 9 for phone control's
 * LifecycleObserverFactory; 14 stops a card
 * session's timers and 17 takes a platform view out again (app.shop.DispatchLambda 5 and its default case); 11 closes the PDF
 * [second] (its descriptor and renderer, or null when it could not be opened) that app.dispatch.ActionLambda kind 14
 * opened.
 */
class DisposableAction(private val kind: Int, private val first: Any?, private val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            4, 5, 6, 7, 8, 9 -> (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
            14 -> (first as app.card.CardSession).cancelTimers()
            17 -> (first as layout.ViewAttacher).detach(second as android.view.View)
            11 -> (second as Pair<*, *>?)?.let { (descriptor, renderer) ->
                (renderer as android.graphics.pdf.PdfRenderer).close()
                (descriptor as android.os.ParcelFileDescriptor).close()
            }
        }
    }
}
