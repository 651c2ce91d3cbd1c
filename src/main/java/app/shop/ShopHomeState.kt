package app.shop

/** The shop home's summary card (app.actions2.ScreenLambda type 5). */
data class ShopHomeState(val summary: Summary) {
    /**
     * Tonight's [date] (ISO) under its [subtitle], the [counts] by status, and the [next] item if one comes.
     */
    data class Summary(val subtitle: String?, val date: String, val counts: Map<String, Int>, val next: Next?)

    /** The next item: its [title], [time] and [place], and its [start]/[end] in [zone] for ShopReadModel.formatWhen. */
    data class Next(val title: String?, val time: String, val place: String?, val start: String?, val end: String?, val zone: String?)
}
