package app.ui

import androidx.compose.runtime.mutableStateMapOf

/**
 * Progress fractions (0 to 1) by key, updated while an animation runs (DispatchFunction kind 4).
 * Written from that caller, which calls only [update].
 */
class ProgressStore {
    @JvmField val progress = mutableStateMapOf<String, Float>()

    fun update(key: String, fraction: Float) {
        progress[key] = fraction
    }
}
