package app.actions2

/**
 * The membership as the membership card (ScreenContentLambda, variant 0) shows it: whether it is [active].
 * No file holds it; written from that call.
 */
data class Membership(val active: Boolean) {
    fun isActive(): Boolean = active
}

/** Where a membership is billed: the Manage button is offered only for the web ([WebChannel]) and Google Play ([PlayChannel]). */
sealed interface BillingChannel

data object WebChannel : BillingChannel

data object PlayChannel : BillingChannel

/** Any other channel (a store this app doesn't manage). */
data object OtherChannel : BillingChannel

/** What the membership sheet (variant 1) reads of billing: a [notice] to show above the plans, or none. */
data class BillingUiState(val notice: Notice? = null) {
    data class Notice(val text: String)
}

/** A plan of the membership sheet: its product [id] and where it is sold ([source]; none reads "Web"). */
data class Plan(val id: String, val source: String? = null)
