package mail

/** Rules about a message's text. */
object MessageText {
    /** True when [text] says nothing worth quoting: blank, or only quote marks, dashes, dots and the like. */
    fun isTrivial(text: String): Boolean = text.none { it.isLetterOrDigit() }
}
