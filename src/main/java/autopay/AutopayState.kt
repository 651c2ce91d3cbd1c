package autopay

/**
 * Auto-pay through a payment method (app.actions2.ScreenContentLambda, its last variant): whether the method
 * is [linked], and whether it is the [default] one. No file holds it; written from that call.
 */
data class AutopayState(val linked: Boolean, val default: Boolean) {
    fun isDefault(): Boolean = default
}

/** A payment method by its [name] as shown. */
data class PayMethod(val name: String)
