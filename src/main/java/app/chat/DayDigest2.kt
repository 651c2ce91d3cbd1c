/*
 * Holds one day's digest content for display.
 */
package app.chat

data class DayDigest2(
    val topics: List<String>,
    val quotes: List<String>,
    val ahead: List<String>,
    val moments: List<String>,
    val lookBack: LookBack?,
    val ink: List<InkThumb>,
    val weather: WeatherLine?,
    val saidCount: Int,
    val lastAt: String?,
    val lastRef: String?,
    val v13: Boolean,
    val changes: List<ContextChange>,
) {
    companion object

    /**
     * ahead, moments, ink and changes can hold items while this still reports true.
     */
    val isEmpty: Boolean
        get() = topics.isEmpty() && quotes.isEmpty() && saidCount == 0
}
