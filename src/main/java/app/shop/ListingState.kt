package app.shop

/**
 * A shop card off the wire (see CardParser). The slots carry card fields: id is the card kind,
 * name the card's own id, shopRef its shop, locale its creation time, updatedAt its role.
 */
sealed interface ListingState {

    val isEditable: Boolean
        // Statuses are matched exactly. Any other status is neither editable nor busy.
        get() = !isBusy && setOf("open", "pending", "draft").contains(status)

    val isBusy: Boolean
        // A status in this list blocks editing.
        get() = setOf("sending", "publishing", "withdrawing", "destroying").contains(status)

    val shopRef: String?

    val id: String

    val locale: String?

    val name: String

    val updatedAt: String

    val status: String

    val version: Int

    companion object
}
