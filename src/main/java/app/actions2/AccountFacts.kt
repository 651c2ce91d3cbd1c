package app.actions2

import app.shop.AccountShopSummary
import app.shop.ShopFeatureFlags

/**
 * Account and status details shown in the UI. Every field defaults to `null` or empty, so the
 * view can leave out rows that have no data.
 */
data class AccountFacts(
    /** Plan and entitlement state. */
    val entitlement: Entitlement? = null,
    /** Thinking visibility state. */
    val thinking: ThinkingState? = null,
    /** Devices on the account. */
    val devices: List<BookDevice> = emptyList(),
    /** The user's rhythm. */
    val rhythm: Rhythm? = null,
    /** Name shown for the signed-in user. */
    val displayName: String? = null,
    /** Sign-in provider. */
    val provider: String? = null,
    /** Mind details. */
    val mind: MindInfo? = null,
    /** Mac sources. */
    val macs: List<MacPresence> = emptyList(),
    /** Shop sources. */
    val shops: List<AccountShopSummary> = emptyList(),
    /** Version of the kind packs. */
    val kindPacksVersion: String? = null,
    /** Shop feature flags. */
    val shopFlags: ShopFeatureFlags = ShopFeatureFlags(),
)
