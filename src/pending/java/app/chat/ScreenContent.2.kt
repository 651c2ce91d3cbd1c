package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.cards.ProgressCardSpec
import app.ui.compose.ProgressCard

// The piece of ScreenContent whose lines wait: the two cases whose callee Java/Kotlin can't
// reach. Case 1 is the restart of foundation's private `CoreTextFieldKt.CoreTextFieldRootBox(Modifier,
// TextFieldSelectionManager, content)` (`ProgressCard` is the minified foundation-text facade, `ProgressCardSpec` its
// TextFieldSelectionManager; checked with javap against foundation-android 1.10.0: the method is private). Case 27 is
// a scroll lambda over foundation's internal scrolling logic (`w0.i2_2`, `w0.g2_2`, `kotlin.jvm.internal.s_2` =
// Ref.FloatRef), whose minified members no file tells. The other cases build in ScreenContent.kt.

class ScreenContent {
    fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            1 -> {
                val modifier = thirdArg as Modifier
                val text = firstArg as ProgressCardSpec
                val showHeader = secondArg as ComposableLambda
                val composer = p1 as Composer
                val changed = updateChangedFlags(385)
                ProgressCard.Render(modifier, text, showHeader, composer, changed)
                return Unit
            }
            27 -> {
                val dx = thirdArg as kotlin.jvm.internal.s_2
                val density = firstArg as w0.i2_2
                val delta = secondArg as w0.g2_2
                val raw = p1 as Float
                // raw is taken relative to the total already held in dx.i, so only the new part is
                // passed on. For example, with dx.i = 10 and raw = 25, the value handed to d is
                // 15.
                val consumed = density.h(density.d(raw - dx.i))
                val velocity = delta.a
                val current = density.g(velocity.c(velocity.k, consumed, 1))
                val applied = density.d(current)
                // dx.i keeps a running total. Each call adds only what came back from d, which may
                // differ from raw - dx.i.
                dx.i += applied
                return Unit
            }
        }
    }
}
