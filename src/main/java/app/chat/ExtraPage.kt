package app.chat

/**
 * Data class, so pages with equal kind and arg compare equal.
 * [INSTANCE] is the page that ConstantCallback opens without a kind or argument.
 */
data class ExtraPage(val kind: String, val arg: String) : ScreenKey {
    companion object {
        @JvmField val INSTANCE = ExtraPage("", "")
    }
}
