package app.talk

/**
 * Summary, unit and dataStatus may be null.
 */
data class TalkChart(
    val chartId: String,
    val kind: ChartType,
    val title: String,
    val summary: String?,
    val unit: String?,
    val dataStatus: String?,
    val categories: List<Category>,
    val series: List<Series>
) {
    companion object
}
