package app.shop

/**
 * One line on the request card: a single document type and whether the shop has
 * already stored it in the vault.
 */
data class VaultDocItem(
    val itemId: String,
    /** i18n key of the label. */
    val labelKey: String?,
    val label: String?,
    val required: Boolean,
    /** `stored` once the document is in the vault. */
    val state: String,
) {
    /**
     * Only the exact string `stored` counts; any other state, including empty, is false.
     */
    val isStored: Boolean get() = state == "stored"
}
