package app.model

/**
 * The rail a [Pay] goes over, read from its `rail` by [wire] (MatterParser refuses any other value).
 * The tree names only payment by card (Pay.cardLabel/cardId/needsCvc), so that is the one rail here.
 */
enum class Rail(val wire: String) {
    Card("card"),
}
