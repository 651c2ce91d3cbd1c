/*
 * Wraps a screen route as an Expirable that always reports expired.
 */
package app.chat

data class Page(val route: ScreenKey) : Expirable {
    override fun isExpired() = true
    override fun isLive() = false
}
