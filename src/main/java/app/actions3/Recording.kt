package app.actions3

/**
 * A call recording: its keep state, how long it is kept, its duration and its URL.
 */
data class Recording(
    val state: String,
    val until: String?,
    val duration: Int,
    val url: String?,
) {
    /** True when the recording is kept and has a non-blank URL. */
    val isKeptWithUrl: Boolean get() = (state == "kept_until" || state == "kept")
        && !url.isNullOrBlank()

    /**
     * The empty companion lets extensions be declared on Recording itself.
     */
    companion object
}
