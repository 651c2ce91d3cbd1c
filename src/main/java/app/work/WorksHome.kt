/*
 * Holds the works home state, with a default for every field so that a partial value can be built;
 * the sources field starts with both payouts Ok. The helper methods derive views from the works
 * list: active, draft and on-sale works leave out archived items, archivedWorks selects by isOff
 * instead, and totalAmount adds up the monthly follows.
 */
package app.work

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class WorksHome(
    val joined: Boolean = false,
    val works: List<WorkItem> = emptyList(),
    val asks: List<WorkAskAsset> = emptyList(),
    val steps: WorksSteps = WorksSteps(),
    val insight: String? = null,
    val insightBot: String? = null,
    val money: WorksMoney? = null,
    val following: WorksFollowing? = null,
    val link: String? = null,
    val bot: String = "mono",
    val open: Boolean = true,
    val sources: WorksSources = WorksSources(PayoutSource.Ok, PayoutSource.Ok),
    @SerialName("asks_more") val asksMore: Int = 0,
    val version: String? = null,
    val topic: String? = null,
    val notice: String? = null,
) {
    fun activeWorks() = works.filter { !it.isArchived }

    /** 草稿箱 */
    fun draftWorks() = works.filter { it.status == OrderStatus.Draft && !it.isArchived }

    /**
     * Nulls are skipped, and an empty list gives 0; for example, 3, null and 5 give 8.
     */
    fun totalAmount(): Int {
        return works.mapNotNull { it.monthFollowed }.sum()
    }

    /** 在售 */
    fun onSaleWorks() = works.filter { it.status == OrderStatus.OnSale && !it.isArchived }

    /** 已下架 */
    fun archivedWorks() = works.filter { it.isOff }

    companion object {
        /** 其余取默认值，仅 open=false。 */
        val DEFAULT = WorksHome(
            open = false,
        )
    }
}
