package app.util

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** Small UI helpers shared across the app. */
object UiUtils {
    /** Dark or light status and navigation bar icons: light icons on a dark theme, dark icons otherwise. */
    @JvmStatic
    fun setSystemBarsLight(window: Window, isDark: Boolean) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = !isDark
        controller.isAppearanceLightNavigationBars = !isDark
    }
}
