/*
 * Wraps a story name; toString prints it as Story(name=...).
 */
package app.chat

data class StoryName(val name: String) : YearMonthCompanion {
    override fun toString(): String = "Story(name=$name)"
}
