package app.shop

/**
 * Today overview of the shop.
 *
 * [counts] — count bag keyed by name.
 * [next] — the next booking, if any.
 */
data class ShopToday(
    val date: String,
    val timezone: String,
    val serviceWindow: String?,
    val counts: LinkedHashMap<String, Int>,
    val next: ShopNextBooking?,
) {
    /**
     * Empty companion; lets extensions be declared on ShopToday.Companion.
     */
    companion object
}
