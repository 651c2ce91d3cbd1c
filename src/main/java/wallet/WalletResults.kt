package wallet

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** The linked wallet's card as GET …/wallet gives it (`card{label, last4, connected}`). */
data class WalletCard(val label: String, val last4: String, val connected: Boolean)

/** The verdict of a wallet-link callback (mono://wallet?verified=…&state=…): validated true, false or unknown. */
data class GateUiState(val verified: String, val linkedCardValidated: Boolean?)

/** What approving (or verifying) a spend came to. */
sealed class ApproveResult {
    data object Approved : ApproveResult()
    /** The card asks for a challenge; [nextAction] is its page, if the server gave one. */
    data class VerificationPending(val nextAction: String?) : ApproveResult()
    /** The server wants the card's security code first. */
    data object VerificationRequired : ApproveResult()
    /** The spend is gone or closed. */
    data object Unavailable : ApproveResult()
    data object Failed : ApproveResult()
}

/** What adding a card came to. */
sealed class AddCardResult {
    data class CardAdded(val card: OwnCard) : AddCardResult()
    data object CardRefused : AddCardResult()
    data object CardsNotReady : AddCardResult()
    data object Failed : AddCardResult()
}

/** Money objects of the wallet: `{amount_minor, currency}`, or `{amount, currency}` in major units. */
object Money {
    fun parseMinor(obj: JsonObject?): WalletMoney? {
        obj ?: return null
        val minor = (obj["amount_minor"] as? JsonPrimitive)?.intOrNull
            ?: return WalletMoneyFactory.fromJson(obj)
        return WalletMoneyFactory.ofMinorUnits(minor, (obj["currency"] as? JsonPrimitive)?.contentOrNull ?: "usd")
    }
}

/** The saved card rows of GET …/wallet (`cards[]`). */
object SavedCard {
    /** One card; null without an id. */
    fun parseCardDetails(o: JsonObject): OwnCard? {
        fun str(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
        val id = str("card_id") ?: str("id") ?: return null
        return OwnCard(
            id = id,
            brand = str("brand").orEmpty(),
            last4 = str("last4").orEmpty(),
            expMonth = (o["exp_month"] as? JsonPrimitive)?.intOrNull,
            expYear = (o["exp_year"] as? JsonPrimitive)?.intOrNull,
            isDefault = (o["is_default"] as? JsonPrimitive ?: o["default"] as? JsonPrimitive)?.booleanOrNull ?: false,
            paths = (o["paths"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
            artUrl = str("art_url"),
            background = str("background"),
            foreground = str("foreground"),
            issuer = str("issuer"),
        )
    }
}
