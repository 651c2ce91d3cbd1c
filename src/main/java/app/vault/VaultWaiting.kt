/*
 * One waiting vault entry: credential, service, optional matter and offer, time atMs and slot
 * count.
 */
package app.vault

import app.model2.VaultOffer

data class VaultWaiting(
    val credId: String,
    val service: String,
    val label: String?,
    val kind: String?,
    val matterId: String?,
    val atMs: Long,
    val slotsCount: Int,
    val offer: VaultOffer?
)
