package app.model2

/** The message a caller left on a call Mono took: who, what about, the number to call back, when, and whether it is urgent. */
data class CallMessage(
    val who: String?,
    val about: String?,
    val callback: String?,
    val bestTime: String?,
    val urgent: Boolean,
    val urgentWhy: String?,
)
