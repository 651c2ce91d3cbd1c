/*
 * Holds one chart's identity, type, labelled text and its category and series data.
 */
package app.talk

data class TalkChart(
    val chartId: String,
    @JvmField val kind: ChartType,
    val title: String,
    val summary: String?,
    val unit: String?,
    val dataStatus: String?,
    @JvmField val categories: List<Category>,
    @JvmField val series: List<Series>
) {
    companion object
}
