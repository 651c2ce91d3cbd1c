package app.model2

data class SelfChange(
    val bot: String,
    val field: String,
    val from: String?,
    val to: String
) {
    /**
     * The empty companion object lets extensions be declared as SelfChange.fn.
     */
    companion object
}
