package screen

import java.net.URI

/**
 * The check an address passes before the app opens it: a server-supplied screen's WebView (app.dispatch.ActionLambda
 * kind 27) and a card page's ui/open-link (app.task.DispatchTask).
 */
object UrlValidator {
    /** True for an http or https address with a non-blank host; a parse failure or a scheme alone is false. */
    fun isValid(url: String?): Boolean =
        runCatching { URI(url).let { it.scheme?.lowercase() in setOf("http", "https") && !it.host.isNullOrBlank() } }.getOrDefault(false)
}
