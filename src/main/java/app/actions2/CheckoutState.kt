package app.actions2

/** Where a web checkout stands (CheckoutRepository.state): nothing, opening, or a [Notice] to show. */
sealed class CheckoutState {
    data object Idle : CheckoutState()

    data object Loading : CheckoutState()

    data class Notice(val message: String) : CheckoutState()

    /** The checkout went through (the membership sheet's "Membership is active."). */
    data object Done : CheckoutState()

    /** The checkout page was left without buying. */
    data object Closed : CheckoutState()
}

