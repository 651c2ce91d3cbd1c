package app.card

/**
 * A card's loaded page: its [html] with the content-security policy of [csp] put first in its head, the
 * [baseUrl] it is loaded under, and the session's count of pages loaded so far ([serial]).
 */
data class CardPrompt(val html: String, val baseUrl: String, val csp: CspConfig, val serial: Int) {
    companion object {
        /** The policy of [csp]: the card reaches only the domains its `ui.csp` names; no frames unless named. */
        @JvmStatic
        fun policyOf(csp: CspConfig): String {
            fun list(domains: List<String>) = domains.joinToString("") { " $it" }
            return "default-src 'none'; script-src 'unsafe-inline'${list(csp.resourceDomains)}; " +
                "style-src 'unsafe-inline'${list(csp.resourceDomains)}; img-src data:${list(csp.resourceDomains)}; " +
                "font-src data:${list(csp.resourceDomains)}; media-src data:${list(csp.resourceDomains)}; " +
                "connect-src${list(csp.connectDomains).ifEmpty { " 'none'" }}; " +
                "frame-src${list(csp.frameDomains).ifEmpty { " 'none'" }}; " +
                "base-uri${list(csp.baseUriDomains).ifEmpty { " 'none'" }}"
        }

        /** [html] with a CSP meta tag of [csp] as the first element of its head (a head is added when it has none). */
        @JvmStatic
        fun page(html: String, csp: CspConfig): String {
            val meta = "<meta http-equiv=\"Content-Security-Policy\" content=\"" + policyOf(csp) + "\">"
            val head = Regex("<head(?:\\s[^>]*)?>", RegexOption.IGNORE_CASE).find(html)
            if (head != null) return html.substring(0, head.range.last + 1) + meta + html.substring(head.range.last + 1)
            val root = Regex("<html[^>]*>", RegexOption.IGNORE_CASE).find(html)
            if (root != null) return html.substring(0, root.range.last + 1) + "<head>" + meta + "</head>" + html.substring(root.range.last + 1)
            return "<head>$meta</head>$html"
        }
    }
}
