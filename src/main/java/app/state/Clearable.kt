package app.state

/** Something a screen clears when it leaves the composition (app.ui.ClearOnDispose). */
fun interface Clearable {
    fun clear()
}
