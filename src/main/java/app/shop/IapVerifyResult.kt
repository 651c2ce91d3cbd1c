package app.shop

/**
 * Result type from the IAP verify call: either [shop] or [errorCode] is populated.
 */
data class IapVerifyResult(
    val shop: ShopReadModel? = null,
    val errorCode: String? = null,
)
