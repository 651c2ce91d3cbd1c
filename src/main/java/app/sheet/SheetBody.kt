package app.sheet

import androidx.compose.runtime.Composer

/** A sheet's body drawn over a box's content (app.actions2.ScreenLambda type 4), in compiled form; [onDismiss] closes it. */
interface SheetBody {
    fun Content(onDismiss: () -> Unit, composer: Composer, changed: Int)
}
