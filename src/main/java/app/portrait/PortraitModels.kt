package app.portrait

// The portrait models PortraitRepository builds and keeps (fields as the server's portrait JSON names them).

/** One month's portrait ("YYYY-MM"): its opening, the section lists, the signature and the ink per day. */
data class Portrait(
    val month: String,
    val firstLine: String,
    val isShort: Boolean,
    val opening: String,
    val sharedOpening: String?,
    val threads: List<String>,
    val people: List<String>,
    val places: List<String>,
    val done: List<String>,
    val moments: List<String>,
    val signed: String,
    val ink: List<PortraitInk>,
)

/**
 * The portraits list, the cursor to the next month to be written, the month whose delete is not confirmed yet
 * (hidden from the list) and a [version] bumped after each rewrite.
 */
data class PortraitState(
    val portraits: List<PortraitSummary> = emptyList(),
    val cursorMonth: String? = null,
    val cursorOn: String? = null,
    val pendingDelete: String? = null,
    val version: Int = 0,
)

/** The companion PortraitSummary holds (PortraitSummary.Companion); no caller uses a member of it. */
class PortraitSummaryCompanion
