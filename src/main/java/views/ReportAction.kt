package views

import androidx.compose.runtime.MutableState

/**
 * The image viewer's "Report this…" (app.shop.ScreenContent mode 2): closes the menu and the viewer, then hands the
 * item to the report answer.
 */
class ReportAction(
    private val onClose: Function0<*>,
    private val onReport: Function1<*, *>,
    private val item: Any?,
    private val menuOpen: MutableState<*>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (menuOpen as MutableState<Any?>).value = false
        onClose()
        @Suppress("UNCHECKED_CAST")
        (onReport as Function1<Any?, Any?>).invoke(item)
    }
}
