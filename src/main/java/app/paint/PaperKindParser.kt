/*
 * Maps a stored key to its PaperKind, falling back to Paper.
 */
package app.paint

object PaperKindParser {
  fun findKindByKey(key: String?): PaperKind = PaperKind.entries.firstOrNull { it.key == key } ?: PaperKind.Paper
}
