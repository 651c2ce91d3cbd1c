package wallet

import wallet.OwnCard

/** The wallet's state as one immutable value. */
data class WalletState(
    val ready: Boolean = false,
    val loaded: Boolean = false,
    val card: WalletCard? = null,
    val autoApprove: WalletMoney? = null,
    val perTransaction: WalletLimit = WalletLimit(null, null),
    val daily: WalletLimit = WalletLimit(null, null),
    val thirtyDay: WalletLimit = WalletLimit(null, null),
    val verifyUrl: String? = null,
    val limits: List<AutoPayLimit> = emptyList(),
    val spends: List<WalletSpend> = emptyList(),
    val rebates: List<WalletRebateBalance> = emptyList(),
    val unavailable: String? = null,
    val cards: List<OwnCard> = emptyList(),
    val cardsReady: Boolean = false,
    val cardsKey: String? = null,
    val cardsBase: String? = null,
    val regionRefused: Boolean = false,
) {
    /**
     * Matching is exact, so "Active" or any other state leaves the limit out. This and the
     * properties below are recomputed on every read.
     */
    val activeLimits: List<AutoPayLimit> get() = limits.filter { it.state == "active" }

    /** True when the cards are loaded and both key and base are set. */
    val isCardsUsable: Boolean
        get() = cardsReady && !cardsKey.isNullOrBlank() && !cardsBase.isNullOrBlank()

    /** True when a card is set and none of the cards is marked default. */
    val allCardsMarked: Boolean
        get() = card != null && cards.none { it.isDefault }
}
