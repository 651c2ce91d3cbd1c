/*
 * A screen key for one file, compared by its id.
 */
package app.chat

data class FileDetail(val id: String) : ScreenKey
