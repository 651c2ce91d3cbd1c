package app.root

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.design.Motion
import app.paint.PaperKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A paper chosen on a page: kept in [prefs] ("paper_kind") and put in [paperState], which repaints the book. By
 * day the change shows through a sheet of the new paper that [fade] fades out; at night ([dark]) it comes at once.
 */
fun changePaper(prefs: SharedPreferences, dark: Boolean, scope: CoroutineScope, paperState: MutableState<Any?>, fade: Animatable<Float, AnimationVector1D>, paper: PaperKind) {
    prefs.edit().putString("paper_kind", paper.key).apply()
    if (paperState.value == paper) return
    paperState.value = paper
    if (!dark) scope.launch {
        fade.snapTo(1f)
        fade.animateTo(0f, Motion.tween(210))
    }
}
