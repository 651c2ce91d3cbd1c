package app.chat

/** A chat topic. `said` is how often it was brought up; `first` is when it first came up. */
data class Topic(
    val id: String,
    val name: String,
    val gist: String,
    val said: Int,
    val first: String?,
)
