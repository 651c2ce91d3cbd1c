package app.ui

/** One block of a markdown text as [MarkdownParser.parseMarkdown] reads it. */
interface Block

/** A heading line ("#" to "######"): its [level] and text. */
data class Heading(@JvmField val level: Int, @JvmField val text: String) : Block

/** A list item: its [marker] ("1." for an ordered item, "·" for a bullet) and text. */
data class BulletItem(@JvmField val marker: String, @JvmField val text: String, @JvmField val ordered: Boolean) : Block

/** A fenced code block: its language tag and code. */
data class CodeBlock(@JvmField val lang: String, @JvmField val code: String) : Block

/** A display formula ("$$ … $$" or "\[ … \]"): its TeX source. */
data class MathBlock(@JvmField val tex: String) : Block

/** A thematic break ("---"). */
object ThematicBreak : Block

/** A heading of a parsed text, for its outline: its index among all blocks, its plain text and level. */
data class MdHeadingInfo(val index: Int, val text: String, val level: Int)
