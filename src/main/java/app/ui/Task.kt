/*
 * A Block carrying a checked flag and text, compared by value.
 */
package app.ui

data class Task(val checked: Boolean, val text: String) : Block
