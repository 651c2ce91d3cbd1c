package app.util

import android.view.Window
import androidx.compose.runtime.MutableState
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

    /** A frontmatter value without its trailing ` #` comment (a `#` inside a quoted value stays), trimmed. */
    @JvmStatic
    fun stripComment(value: String): String {
        val v = value.trim()
        val from = if (v.startsWith('"') || v.startsWith('\'')) v.indexOf(v[0], 1).coerceAtLeast(0) else 0
        val hash = Regex("""(^|\s)#""").find(v, from)?.range?.first ?: return v
        return v.substring(0, hash).trim()
    }

    /** The text inside one pair of matching outer quotes (`"…"` or `'…'`); any other text as it is. */
    @JvmStatic
    fun unquote(value: String): String =
        if (value.length >= 2 && (value[0] == '"' || value[0] == '\'') && value.last() == value[0]) value.substring(1, value.length - 1)
        else value

    /** Sets [first] to true when neither it nor [second] is set (a row's one-step open; SettingsAction 2–4). */
    @JvmStatic
    fun setTrueIfBothFalse(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        if (!first.value && !second.value) first.value = true
    }
}
