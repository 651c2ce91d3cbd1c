package app.foundation

import androidx.compose.runtime.mutableStateOf

/**
 * Whether a highlight is drawn over its content (DispatchFunction kind 6): either flag alone turns it on.
 * Written from that caller, which reads both flags.
 */
class HighlightState {
    @JvmField val showHighlight = mutableStateOf(false)
    @JvmField val showHighlightAlways = mutableStateOf(false)
}
