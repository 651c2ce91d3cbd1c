/*
 * Pairs a content phase with an optional bitmap and pixel size; isSpecialPhase holds only for
 * ClosedState.
 */
package app.model2

import android.graphics.Bitmap

data class UiState(
    val phase: ContentState,
    val bitmap: Bitmap?,
    val pixelWidth: Float,
    val pixelHeight: Float,
) {
    val isSpecialPhase: Boolean get() = phase is ClosedState
}
