/*
 * A ScreenKey with one id; equality compares only that id.
 */
package app.chat

internal data class WebTakeover(
    val id: String
) : ScreenKey
