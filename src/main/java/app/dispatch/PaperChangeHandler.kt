/*
 * Adapts changePaper to a (PaperKind) -> Unit so it can be passed where a paper is picked. Each
 * call forwards the stored preferences, dark flag, scope, state and Animatable with the chosen
 * paper.
 */
package app.dispatch

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.paint.PaperKind
import app.root.changePaper
import kotlinx.coroutines.CoroutineScope

class PaperChangeHandler(private val tag: SharedPreferences, private val dark: Boolean, private val scope: CoroutineScope, private val paperState: MutableState<Any?>, private val animatable: Animatable<Float, AnimationVector1D>, private val kind: Int) : (PaperKind) -> Unit {
    override fun invoke(paper: PaperKind) {
        // Both branches make the same changePaper call.
        when (kind) {
            0 -> changePaper(tag, dark, scope, paperState, animatable, paper)
            else -> changePaper(tag, dark, scope, paperState, animatable, paper)
        }
    }
}
