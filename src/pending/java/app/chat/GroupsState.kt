package app.chat

/**
 * loaded tells an empty result apart from one not yet fetched.
 */
data class GroupsState(
    val groups: List<Turn> = emptyList(),
    val closed: List<Turn> = emptyList(),
    val loaded: Boolean = false,
)
