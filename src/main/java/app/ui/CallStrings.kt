/*
 * Returns a pointer-input block that handles one touch interaction, from the first down until
 * every finger is lifted. The zoom level, the anchor and the hint flag live in caller-owned
 * MutableState, so the caller sees each change. Zoom factors from two-finger events are multiplied
 * into a running scale. The first time that scale crosses either threshold, the level steps once,
 * and the rest of the interaction is ignored.
 */
package app.ui

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.chat.Period as PillStrings
import kotlin.math.abs

/**
 * Pinch gesture that steps the zoom level: pinching in moves Week → Month → Year, spreading moves
 * Year → Month → Week and, at Week, calls [onPull]. The first pinch also records that the hint was seen.
 */
internal fun <T> CallStrings(
    prefs: SharedPreferences,
    pinchHintSeen: MutableState<Boolean>,
    strings: MutableState<PillStrings>,
    advanceAnchor: MutableState<T?>,
    onPull: () -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = gesture@{
    // Listening in the Initial pass without requiring an unconsumed down lets this see the touch
    // before child elements do, even if one of them has already claimed the down.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var scale = 1f
    var advanced = false
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val pointers = event.changes
        val pressedCount = pointers.count { it.pressed }
        // When every finger is lifted, the block returns; scale and advanced are local, so each
        // new interaction starts fresh.
        if (pressedCount == 0) return@gesture
        // Advance at most once per two-finger interaction.
        if (pressedCount >= 2 && !advanced) {
            val zoom = event.calculateZoom()
            // A factor of exactly 1 is skipped because it changes nothing, and NaN or infinite
            // factors fail the abs check and are ignored.
            if (zoom != 1f && abs(zoom) <= Float.MAX_VALUE) {
                scale *= zoom
                // Consuming in the Initial pass keeps children from also reacting to the pinch.
                pointers.forEach { it.consume() }
                // Because the scale is cumulative, two 0.9 steps give 0.81, which is below 0.82
                // and counts as pinching in.
                if (scale < 0.82f) {
                    // While the flag is true, the first qualifying pinch persists "pinch_seen" and
                    // clears the flag, so this write runs once.
                    if (pinchHintSeen.value) {
                        prefs.edit().putBoolean("pinch_seen", true).apply()
                        pinchHintSeen.value = false
                    }
                    strings.value = when (strings.value) {
                        PillStrings.Week -> PillStrings.Month
                        // Year is the outermost level, so pinching in again leaves it at Year.
                        PillStrings.Month, PillStrings.Year -> PillStrings.Year
                    }
                    advanceAnchor.value = null
                    advanced = true
                } else if (scale > 1.22f) {
                    if (pinchHintSeen.value) {
                        prefs.edit().putBoolean("pinch_seen", true).apply()
                        pinchHintSeen.value = false
                    }
                    when (strings.value) {
                        // At Week, spreading calls onPull without changing the level or the
                        // anchor.
                        PillStrings.Week -> onPull()
                        PillStrings.Month -> {
                            strings.value = PillStrings.Week
                            advanceAnchor.value = null
                        }
                        PillStrings.Year -> {
                            strings.value = PillStrings.Month
                            advanceAnchor.value = null
                        }
                    }
                    // This is set even after onPull, so a single spread triggers at most one pull.
                    advanced = true
                }
            }
        }
    }
}
