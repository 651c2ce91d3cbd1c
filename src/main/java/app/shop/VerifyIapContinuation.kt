/*
 * Sends a store purchase token to the server for verification, parses the returned shop snapshot
 * and adds it to the repository's in-memory shop map. Failures come back as an error code in
 * IapVerifyResult: a blank signer name, the code from an ApiError, or NETWORK for other
 * exceptions.
 */
package app.shop

import ai.pellaro.mono.shop.ShopRepository
import app.model2.ApiError
import app.model2.HttpMethod
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun ShopRepository.verifyIap(
    signerName: String,
    kind: String? = null,
    tier: String? = null,
    billingVia: String = "play_store",
    displayName: String? = null,
    purchaseToken: String,
): IapVerifyResult {
    if (signerName.isBlank()) return IapVerifyResult(errorCode = "SIGNER_NAME_REQUIRED")
    return try {
        val body = JsonObject(
            mapOf(
                "signer_name" to JsonPrimitive(signerName.trim()),
                "billing_via" to JsonPrimitive(billingVia),
                "business_kind" to JsonPrimitive(kind),
                "tier" to JsonPrimitive(tier),
                "display_name" to JsonPrimitive((displayName ?: signerName).trim()),
                "purchase_token" to JsonPrimitive(purchaseToken),
            ),
        )
        // The name-based UUID is derived from the token alone, so a retry with the same token
        // sends the same idempotency key.
        val resp = api.requestJson(
            HttpMethod.POST, "/api/mono/v1/shops/iap/verify",
            body = body, headers = mapOf("Idempotency-Key" to "iap_${UUID.nameUUIDFromBytes(purchaseToken.toByteArray())}"),
        ) as JsonObject
        // The snapshot may be nested under "shop" or be the whole response. If neither parses, the
        // result has neither shop nor error.
        val shop = (resp["shop"] as? JsonObject)?.let { ShopSnapshotParser.parse(it) }
            ?: ShopSnapshotParser.parse(resp)
        // Register the shop locally.
        shop?.let { s -> shopsState.value = shopsState.value + (s.entitlement.shopId to s) }
        IapVerifyResult(shop = shop)
    } catch (e: ApiError) {
        IapVerifyResult(errorCode = e.code)
    } catch (_: Exception) {
        IapVerifyResult(errorCode = "NETWORK")
    }
}
