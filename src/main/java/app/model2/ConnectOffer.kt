package app.model2

/** The bot's offer to connect a service (the `connect` event): which service, why, the line it said; declined once the user said no. */
data class ConnectOffer(
    val service: String,
    val name: String,
    val why: String,
    val line: String,
    val matterId: String?,
    val declined: Boolean,
)
