/*
 * Holds the open and closed chat group lists and a loaded flag.
 */
package app.chat

data class GroupsState(
    val groups: List<ChatGroup> = emptyList(),
    val closed: List<ChatGroup> = emptyList(),
    val loaded: Boolean = false,
)
