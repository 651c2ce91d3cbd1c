package app.common

/** A row's tap (app.actions2.ScreenLambda type 8, kind 1): [onOpen] gets the row's [item]. */
class ClickAction(private val onOpen: (Any?) -> Unit, private val item: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
