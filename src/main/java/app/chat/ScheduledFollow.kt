package app.chat

/** A scheduled follow, as listed for the user. */
data class ScheduledFollow(
    val followId: String,
    val bot: String,
    val title: String,
    val about: String?,
    val whenSpec: FollowWhen,
    val state: String,
    val nextAtMs: Long?,
    val running: RunningState?,
    val instructions: Instructions?,
    val last: LastRun?,
    val count: Int?,
    val createdAtMs: Long?,
) {
    /**
     * Only the exact state "on" counts; any other value, including null-like text, reads as off.
     */
    val isOn: Boolean get() = state == "on"

    companion object {
        /** [list] in the desk's order (see [FollowParserKt.sortDays]). */
        @Suppress("UNCHECKED_CAST")
        fun sortDays(list: List<ScheduledFollow>): List<ScheduledFollow> = FollowParserKt.sortDays(list) as List<ScheduledFollow>
    }
}
