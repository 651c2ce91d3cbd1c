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

/**
 * A plan of the membership sheet: its product [id] and where it is sold ([source]; none reads "Web"). The sheet's
 * card hands it to DeferredAction kind 0 (the purchase), which reads it as ActivityTaskConfig: one type.
 */
data class ActivityTaskConfig(val id: String, val source: String? = null)

typealias Plan = ActivityTaskConfig

/**
 * A plan that a member's current plan can change to (the first commit's `app.core.PlanOption`, by the same object):
 * its product [id]. The hub's plan-change card hands it to DeferredAction kind 4, which MonoCoroutine kind 4 runs
 * through the checkout's [CheckoutRepository.changePlan]. No file holds it; written from those calls.
 */
data class ActivityTaskOption(val id: String)
