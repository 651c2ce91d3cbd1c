package app.actions3

/** What the number page shows. */
data class NumberPageData(
    val number: String?,
    val sinceMs: Long?,
    /** The number's state; "none" means it is not active. */
    val state: String,
    val regionNote: String? = null,
    val peopleFirst: Boolean = false,
    val forwardTo: String? = null,
    val ownNumbers: List<OwnNumber> = emptyList(),
    val blocked: List<PersonName> = emptyList(),
    val quietFrom: String? = null,
    val quietTo: String? = null,
    val greeting: String = "",
    val ownPending: List<PendingAsk> = emptyList(),
    val minutesUsed: Int? = null,
    val minutesIncluded: Int? = null,
    val textsUsed: Int? = null,
    val textsIncluded: Int? = null,
    val resetsAt: String? = null,
    val lowNote: String? = null,
    val rev: Int = 0,
) {
    /** Active once there is a number and its state is not "none". */
    val isActive: Boolean get() = !number.isNullOrEmpty() && state != "none"

    /**
     * Declared empty so that extension functions and factory helpers can be attached as
     * NumberPageData.Companion members without changing this class.
     */
    companion object
}
