/*
 * Stores a rebate balance as minor-unit integers with a currency; the balance and used getters
 * build WalletMoney through WalletMoneyFactory on each call, while expiry comes back as the stored
 * string.
 */
package wallet

import kotlinx.serialization.Serializable

@Serializable
public data class WalletRebateBalance(
    private val currency: String,
    private val balanceMinor: Int,
    private val usedMinor: Int,
    private val expiresAt: String?,
    private val expiresAtMs: Long?,
) {
    public fun getBalance(): WalletMoney = WalletMoneyFactory.ofMinorUnits(balanceMinor, currency)

    public fun getUsed(): WalletMoney = WalletMoneyFactory.ofMinorUnits(usedMinor, currency)

    public fun getExpiresAt(): String? = expiresAt

    public fun getCurrency(): String = currency

    public fun getUsedMinor(): Int = usedMinor
}
