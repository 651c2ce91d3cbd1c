package wallet

import kotlinx.serialization.Serializable

/**
 * Either field may be null, so callers must handle each one being absent.
 */
@Serializable
public data class WalletLimit(val limit: Int?, val remaining: Int?)
