package screen

import java.net.URI

/** The check a server-supplied screen's address passes before its WebView loads it (app.dispatch.ActionLambda kind 27). */
object UrlValidator {
    /** True for an http or https address with a host; anything that doesn't parse is false. */
    fun isValid(url: String?): Boolean =
        runCatching { URI(url).let { it.scheme?.lowercase() in setOf("http", "https") && !it.host.isNullOrBlank() } }.getOrDefault(false)
}
