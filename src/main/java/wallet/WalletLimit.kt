package wallet

import kotlinx.serialization.Serializable

/**
 * Either field may be null, so callers must handle each one being absent.
 */
@Serializable
public data class WalletLimit(val limit: Int?, val remaining: Int?)
{
    companion object {
        /** A `{limit, remaining}` object of the wallet's limits; absent reads as no limit. */
        fun parseLimit(obj: kotlinx.serialization.json.JsonObject?): WalletLimit = WalletLimit(
            (obj?.get("limit") as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull(),
            (obj?.get("remaining") as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull(),
        )
    }
}
