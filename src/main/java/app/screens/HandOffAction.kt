package app.screens

/** "Hand to…" of an active session (app.actions2.ScreenLambda type 7, kind 0): [onHandTo] gets the [session]. */
class HandOffAction(private val onHandTo: (Any?) -> Unit, private val session: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        onHandTo(session)
    }
}
