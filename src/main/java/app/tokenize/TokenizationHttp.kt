package app.tokenize

import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/**
 * The card tokenization service's own HTTP client: cards go to the tokenizer (`{cards_base}/tokens`), never to
 * Mono's server, and only over https. It follows no redirect, so a card is never handed on elsewhere.
 */
object TokenizationHttp {
    val client: OkHttpClient = OkHttpClient.Builder()
        .followRedirects(false)
        .followSslRedirects(false)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    val json = Json { ignoreUnknownKeys = true }
}

/** The tokenizer's address isn't https: the card is not sent. */
object InsecureEndpointError : Exception("card tokenization needs an https address")

/** The tokenizer refused the card or its key (a 4xx), or answered without a token id. */
object TokenRequestRejected : Exception("the tokenizer refused the card")

/** The tokenizer can't be reached or failed (no answer, 3xx, 5xx). */
object TokenServiceUnavailable : Exception("the tokenizer is unavailable")
