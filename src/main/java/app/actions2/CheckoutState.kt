package app.actions2

/** Where a web checkout stands (CheckoutRepository.state): nothing, opening, or a [Notice] to show. */
sealed class CheckoutState {
    data object Idle : CheckoutState()

    data object Loading : CheckoutState()

    data class Notice(val message: String) : CheckoutState()
}
