package app.shop

/** What a shop gate shows (GroupChat.renderContent): its title, its message and whether it stands open. */
data class GateUiState(val title: String, val message: String, val open: Boolean)

/** What a shop details panel shows (GroupChat.renderDetails): its title and its lines of detail. */
data class DetailsUiState(val title: String, val lines: List<String>)
