package chat

/** A note as the self pages keep it: its text. */
data class Note(val text: String)

/** What saving a note came to: [saved], or the [error] to show, or the text now there ([conflict]) when it changed meanwhile. */
data class NoteSave(val saved: Boolean, val error: String? = null, val conflict: Note? = null)

/** The names the sources of your lines go by (a source id is "kind:name" or a bare name). */
class SourceNames(private val names: Map<String, String> = emptyMap()) {
    /** The name [source] goes by: its known name, else what follows its kind, else the id itself. */
    fun label(source: String): String = names[source] ?: source.substringAfter(':').ifEmpty { source }
}
