package app.model2

/** An error, with retry facts. */
data class Error(
    val code: String,
    val retry: Boolean,
    val lightDaily: Int?,
    val carriedOn: Boolean,
) : AppEvent()
