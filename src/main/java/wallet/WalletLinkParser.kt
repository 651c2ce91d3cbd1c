package wallet

import java.net.URI
import java.net.URLDecoder

/** Parses wallet callback URLs. */
object WalletLinkParser {
    /**
     * A callback like `mono://wallet?linked=ok`. Returns null when it isn't a wallet result.
     */
    fun parseLinkResult(url: String): ReaderState? {
        val uri = runCatching { URI(url) }.getOrNull() ?: return null
        if (uri.scheme != "mono" || uri.host != "wallet") return null
        val q = parseQuery(uri.rawQuery)
        // Any linked value other than ok or declined is a failure, reported as Region only when
        // reason=region.
        return when (q["linked"]) {
            "ok" -> ReaderState.Connected
            "declined" -> ReaderState.Declined
            null -> null
            else -> if (q["reason"] == "region") ReaderState.Region else ReaderState.Failed
        }
    }

    fun parseQuery(query: String?): Map<String, String> {
        if (query.isNullOrBlank()) return emptyMap()
        return query.split("&").mapNotNull {
            val i = it.indexOf('=')
            // Pieces without '=' or with an empty key are dropped, and for a repeated key toMap
            // keeps the last value.
            if (i <= 0) null else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }.toMap()
    }
}
