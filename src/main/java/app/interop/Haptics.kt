package app.interop

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** Java-callable name for `HapticFeedback.performHapticFeedback-CdsT49E` (its type is a value class). */
object Haptics {
    @JvmStatic fun perform(haptics: HapticFeedback, type: Int) = haptics.performHapticFeedback(HapticFeedbackType(type))
}
