package wallet

import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * A card held in the wallet: brand, last four digits, optional expiry, the paths it supports and
 * optional display details (art, colours, issuer).
 */
@Serializable
public data class OwnCard(
    val id: String,
    val brand: String,
    val last4: String,
    val expMonth: Int?,
    val expYear: Int?,
    val isDefault: Boolean,
    val paths: List<String>,
    val artUrl: String?,
    val background: String?,
    val foreground: String?,
    val issuer: String?,
) {
    /**
     * The issuer (when set) followed by the network name and the last four digits,
     * e.g. "Visa ·· 8500".
     */
    public fun description(): String {
        val networkBrand = "${displayBrand()} ·· $last4"
        // An empty issuer is dropped just like null, so the text never starts with a space. For
        // example, brand "visa", last4 "8500" and issuer "" give "Visa ·· 8500".
        return listOfNotNull(issuer?.takeIf { it.isNotEmpty() }, networkBrand).joinToString(" ")
    }

    /** Human-readable network name for [brand]; unknown brands get their first letter capitalised. */
    public fun displayBrand(): String = when (brand.lowercase(Locale.US)) {
        "visa" -> "Visa"
        "mastercard", "master_card" -> "Mastercard"
        "amex", "american_express" -> "American Express"
        "discover" -> "Discover"
        "jcb" -> "JCB"
        "unionpay", "china_union_pay" -> "UnionPay"
        "" -> "Card"
        else -> brand.replaceFirstChar { c -> c.uppercaseChar() }
    }

    /**
     * This is an exact, case-sensitive match against the entries in paths.
     */
    public fun hasToken(): Boolean = "token" in paths
}
