package app.shop

/**
 * Deck slot and decision rules for wire [ListingState]s.
 */
internal object PromptRules {

    /** Outbound-ask categories that always need the owner's decision. */
    @JvmField
    val SENSITIVE_TOPICS: Set<String> = setOf(
        "address", "id_document", "personal_phone", "private_photo", "meet_stranger",
    )

    /** Whether [answer] is a recognised decision for a shop confirm or an outbound ask. */
    internal fun isAutoAnswer(kind: String, answer: String): Boolean =
        (kind == "shop_confirm" && (answer == "available" || answer == "full")) ||
            (kind == "outbound_ask" && (answer == "once" || answer == "deny"))

    /**
     * Which deck slot a wire listing renders into, or which needs no deck
     * presence at all ([Slot.None]).
     */
    internal fun classify(listing: ListingState): Slot = when (listing) {
        is ShopConfirmCard -> {
            // Green needs moneyInvolved to be exactly false, so a null value sends the card right.
            // A null watch tier passes the same as "A".
            val green = listing.authorityKnown &&
                listing.moneyInvolved == false &&
                listing.overAuthority == null &&
                listing.serverWatchTier.let { it == null || it == "A" }
            if (green) Slot.A else Slot.B
        }
        is FlashOfferCard -> Slot.A
        is PriceAlertCard -> Slot.A
        is PriceBaselineCard -> Slot.None
        is ReviewHoldCard -> {
            // Pinned only when the offer is known to be absent. An unknown offer, or any present
            // offer, goes right.
            val pinned = listing.suggestion != null &&
                listing.suggestion.offerKnown &&
                listing.suggestion.offer == null
            if (pinned) Slot.A else Slot.B
        }
        is OutboundAskCard -> if (listing.category in SENSITIVE_TOPICS) Slot.A else Slot.B
        is OutboundBlockCard -> Slot.None
        is VaultRequestCard -> Slot.None
    }

    /**
     * The decision options for a listing: none unless it is editable,
     * not expired, and sits in the [Slot.A] slot.
     */
    internal fun optionsFor(listing: ListingState): List<String> {
        // A read-only listing gets no options, whatever its slot or expiry.
        if (!listing.isEditable) return emptyList()
        val now = System.currentTimeMillis()
        if (listing is ShopConfirmCard) {
            val expiresAt = listing.expiresAtMillis()
            // Only shop confirms can expire. An expiry equal to now already counts as expired, and
            // a null expiry never does.
            if (expiresAt != null && expiresAt <= now) return emptyList()
        }
        // Only LEFT listings get options. RIGHT and None listings stay empty even when editable
        // and unexpired.
        return if (classify(listing) == Slot.A) {
            when (listing) {
                is ShopConfirmCard -> listOf("available", "full")
                is FlashOfferCard -> listOf("publish", "decline")
                is PriceAlertCard -> listOf("send_sms", "dismiss")
                is ReviewHoldCard -> listOf("send_suggestion", "reply_myself")
                is OutboundAskCard -> listOf("once", "deny")
                is OutboundBlockCard -> emptyList()  // system notice — no decision
                is VaultRequestCard -> emptyList()   // plain records
                is PriceBaselineCard -> emptyList()  // informational baseline note
            }
        } else {
            emptyList()
        }
    }
}
