package app.vault

/**
 * Equality compares all four fields, including the secret flag.
 */
data class VaultSlot(
    val key: String,
    val label: String,
    val hint: String,
    val secret: Boolean
) {
    companion object
}
