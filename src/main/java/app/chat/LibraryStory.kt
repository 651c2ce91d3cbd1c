/*
 * Screen key naming a library story by id; equality compares ids.
 */
package app.chat

data class LibraryStory(val id: String) : ScreenKey
