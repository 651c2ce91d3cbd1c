package app.paint

import android.content.Context

/**
 * The host the downloadable fonts come from: SharedPreferences `mono.app` key `font_host`, else the system property
 * `mono.font_host`, else the font host's address. Read on each use, like the server-URL setting.
 */
class FontHost(private val context: Context) {
    val value: String
        get() = (context.getSharedPreferences("mono.app", Context.MODE_PRIVATE).getString("font_host", null)
            ?.takeIf { it.isNotBlank() }
            ?: System.getProperty("mono.font_host")?.takeIf { it.isNotBlank() }
            ?: DEFAULT).trimEnd('/').also { current = it }

    companion object {
        const val DEFAULT = "https://updates.fonthost.example"

        /** The host the last font list was read from; FontDownloader takes font files only from its font folder. */
        @JvmStatic
        @Volatile
        var current: String = DEFAULT
    }
}
