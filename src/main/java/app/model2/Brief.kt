package app.model2

/**
 * The sentence entries and kept may each be null.
 */
data class Brief(val sentences: List<String?>, val kept: MorningKept?) : AppEvent()
