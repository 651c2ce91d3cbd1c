package app.work

/** Un mois d'encaissements. */
data class WorksMoneyMonth(
    val month: String,
    val total: String,
    val worksOrders: Int?,
    val worksAmount: String?,
    val refunds: List<Refund>,
)
