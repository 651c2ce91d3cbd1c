package app.vault

/** A vault card in a river: the vault [vaultId] and the [bot] whose river it stands in. */
data class AgentBundle(@JvmField val vaultId: String, @JvmField val bot: String)
