package wallet

import app.actions2.TaskContinuation
import app.tokenize.InsecureEndpointError
import app.tokenize.TokenRequestRejected
import app.tokenize.TokenServiceUnavailable
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Why a card didn't become a token. */
sealed class TokenException : Exception() {
    /** The tokenizer doesn't take the wallet's key: the card setup must be read again. */
    data object Unauthorized : TokenException()

    /** The tokenizer can't be reached or failed. */
    data object Network : TokenException()

    /** The card (or the tokenizer's address) was refused. */
    data object Invalid : TokenException()

    /** The card entry was left while the card was on its way. */
    data object Cancelled : TokenException()
}

/**
 * Turns a card into a token id at the wallet's tokenizer ([base] and [key] from the wallet: cards_base, cards_key),
 * so the card's number goes to the tokenizer only and Mono's server sees the token.
 */
object CardTokenizer {
    suspend fun createToken(number: String, expMonth: Int, expYear: Int, cvc: String, key: String, base: String): String {
        val card = buildJsonObject {
            put("type", "card")
            put("data", buildJsonObject {
                put("number", number.filter(Char::isDigit))
                put("expiration_month", expMonth)
                put("expiration_year", expYear)
                put("cvc", cvc)
            })
        }.toString()
        return try {
            withContext(Dispatchers.IO) { TaskContinuation(base, key, card, 8).invoke(this) as String }
        } catch (e: CancellationException) {
            throw TokenException.Cancelled
        } catch (e: InsecureEndpointError) {
            throw TokenException.Invalid
        } catch (e: TokenRequestRejected) {
            throw TokenException.Invalid
        } catch (e: TokenServiceUnavailable) {
            throw TokenException.Network
        }
    }
}
