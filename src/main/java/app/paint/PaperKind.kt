package app.paint

/**
 * The paper a book is drawn on. The order matters: FontSelector and RadiiFactory map by ordinal
 * (Paper, Stone, Graphite). [key] is the value kept in the preferences (`paper_kind`).
 */
enum class PaperKind(val key: String) {
    Paper("paper"),
    Stone("stone"),
    Graphite("graphite");

    companion object
}
