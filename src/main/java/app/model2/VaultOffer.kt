package app.model2

import app.vault.VaultSlot

/** The bot's offer to keep a credential in the vault (the `vault` event), with the slots to fill. */
data class VaultOffer(
    val credId: String,
    val service: String,
    val label: String,
    val why: String,
    val kind: String?,
    val matterId: String?,
    val atMs: Long,
    val slots: List<VaultSlot>,
    val declined: Boolean,
)
