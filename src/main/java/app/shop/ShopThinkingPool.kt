package app.shop

/**
 * Usage of the shop's thinking pool.
 *
 * [usedPct] — used share in percent.
 * [resetsAt] — timestamp of the next reset, if any.
 */
data class ShopThinkingPool(
    val usedPct: Int,
    val resetsAt: String?,
    val state: String,
) {
    /**
     * Empty companion; lets extensions be declared on ShopThinkingPool.Companion.
     */
    companion object
}
