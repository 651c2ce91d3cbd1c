package app.chat

/** One vault item's page, by id. */
data class VaultItem(val id: String) : ScreenKey
