/*
 * Holds the packs the client knows, plus version, rollout flags and etag, and resolves a kind id
 * to a pack. A lookup checks this snapshot's own packs first and then the built-in DEFAULT, so a
 * received snapshot can override or add kinds while the others still resolve. Any id found in
 * neither resolves to DEFAULT's first pack. For example, findPack("spa") on a snapshot with no
 * packs returns the restaurant pack. DEFAULT.packs must stay non-empty, because first() throws on
 * an empty list.
 */
package app.shop

/**
 * A snapshot of the kind packs the client holds: a version, the rollout
 * flags, the packs and an optional etag.
 *
 * Every value is facts or translation KEYS the app localises itself.
 */
data class KindPacksSnapshot(
    val version: String,
    val flags: ShopFeatureFlags,
    val packs: List<KindPack>,
    val etag: String?,
) {
    /** The pack whose id is [kind], looked up here and then in [DEFAULT];
     *  an unknown kind falls back to the first default pack. */
    fun findPack(kind: String): KindPack =
        packs.firstOrNull { it.id == kind } ?: DEFAULT.packs.firstOrNull { it.id == kind } ?: DEFAULT.packs.first()

    /**
     * DEFAULT is the fallback snapshot behind findPack and can also stand in as a whole snapshot
     * when none has been received. Its pack order matters because the first pack, restaurant, is
     * what unknown kinds resolve to.
     */
    companion object {
        // Exposed as a plain static field for Java callers. Every icon here is in
        // KindPack.KNOWN_ICONS and every desk action is in KNOWN_STATUSES. Only the hotel pack
        // adds "done", and the class pack uses "check_in" and "absent" in place of "arrived" and
        // "no_show". The etag is null and the flags use ShopFeatureFlags defaults.
        @JvmField
        val DEFAULT: KindPacksSnapshot = KindPacksSnapshot(
            version = "2026-12-04.1",
            flags = ShopFeatureFlags(),
            packs = listOf(
                KindPack(
                    id = "restaurant",
                    status = "live",
                    tier = "standard",
                    icon = "shop",
                    unit = KindUnit("unit.table", "measure.party"),
                    guestKey = "guest.customer",
                    confirm = KindConfirm("confirm.table.q", "desk.available", "desk.full"),
                    deskActions = listOf("arrived", "no_show", "available", "full"),
                    homeCounts = listOf("booked", "arrived", "needs_you"),
                    perks = listOf("allergy_notes", "tip_split"),
                    extraCrew = emptyList(),
                ),
                KindPack(
                    id = "hotel",
                    status = "live",
                    tier = "plus",
                    icon = "bed",
                    unit = KindUnit("unit.room", "measure.nights"),
                    guestKey = "guest.staying",
                    confirm = KindConfirm("confirm.room.q", "desk.availableRoom", "desk.full"),
                    deskActions = listOf("arrived", "no_show", "available", "full", "done"),
                    homeCounts = listOf("in_house", "checking_in", "errands"),
                    perks = listOf("concierge", "packages_in_pool", "reviews_held"),
                    extraCrew = emptyList(),
                ),
                KindPack(
                    id = "salon",
                    status = "reserved",
                    tier = "standard",
                    icon = "scissors",
                    unit = KindUnit("unit.slot", "measure.service_length"),
                    guestKey = "guest.customer",
                    confirm = KindConfirm("confirm.slot.q", "desk.availableSlot", "desk.noSlot"),
                    deskActions = listOf("arrived", "no_show", "available", "full"),
                    homeCounts = listOf("booked", "arrived", "needs_you"),
                    perks = listOf("preferred_staff", "rebook_reminder"),
                    extraCrew = emptyList(),
                ),
                KindPack(
                    id = "class",
                    status = "reserved",
                    tier = "standard",
                    icon = "clock",
                    unit = KindUnit("unit.spot", "measure.session"),
                    guestKey = "guest.member",
                    confirm = KindConfirm("confirm.spot.q", "desk.availableSlot", "desk.noSlot"),
                    deskActions = listOf("check_in", "absent", "available", "full"),
                    homeCounts = listOf("booked", "arrived", "needs_you"),
                    perks = listOf("pack_balance", "waitlist"),
                    extraCrew = emptyList(),
                ),
            ),
            etag = null,
        )
    }
}
