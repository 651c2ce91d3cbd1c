package app.chat

/**
 * Data class, so pages with equal kind and arg compare equal.
 */
data class ExtraPage(val kind: String, val arg: String) : Page
