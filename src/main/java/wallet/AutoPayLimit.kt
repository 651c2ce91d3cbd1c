package wallet

/** One auto-pay limit with its caps and state. */
data class AutoPayLimit(
    val id: String,
    val label: String,
    val rule: String,
    val capEach: WalletMoney?,
    val capPeriod: WalletMoney?,
    val interval: String?,
    val state: String,
    val said: String?,
    val signedAt: String?,
)
