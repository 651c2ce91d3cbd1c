package app.state

import androidx.compose.runtime.mutableStateMapOf

/**
 * The values a form's slots hold, keyed by the slot's key, read by composition as state;
 * cleared when its screen leaves (app.ui.ModeFactory / ClearOnDispose).
 */
class Store : Clearable {
    private val values = mutableStateMapOf<String, String>()

    /** The held entries, in the order they were put. */
    @JvmField
    val entries: MutableSet<MutableMap.MutableEntry<String, String>> = values.entries

    operator fun get(key: String): String? = values[key]

    operator fun set(key: String, value: String) {
        values[key] = value
    }

    override fun clear() = values.clear()
}
