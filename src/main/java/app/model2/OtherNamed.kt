package app.model2

/** The `Other` variant of [AppEvent], carrying a free-form name. */
data class OtherNamed(
    val name: String,
) : AppEvent() {
    /**
     * Prints as "Other(...)" instead of the default "OtherNamed(...)".
     */
    override fun toString(): String = "Other(name=$name)"
}
