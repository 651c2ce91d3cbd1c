/*
 * Immutable desk state whose fields all have defaults, so WorksDeskState() is a valid empty
 * starting value.
 */
package app.work

data class WorksDeskState(
    val home: WorksHome? = null,
    val unreadable: Boolean = false,
    val introSeen: Boolean = false,
    val declined: Set<String> = emptySet(),
    val offerStarted: Set<String> = emptySet(),
    val offerDismissed: Set<String> = emptySet(),
    val topic: String? = null,
    val joinClosed: Boolean = false,
    val followed: Map<String, String> = emptyMap(),
    val notice: String? = null,
    val invited: Map<String, Any?> = emptyMap(),
    val message: String? = null,
    val invitation: Invitation? = null,
) {
    /**
     * Returns the first work whose workId matches, or null when home is not loaded or nothing
     * matches.
     */
    fun findHomeItem(workId: String): WorkItem? {
        return home?.works?.firstOrNull { it.workId == workId }
    }
}
