/*
 * Holds the fields of one talk card as plain values; the empty companion object gives a place for
 * extension members.
 */
package app.model2

data class TalkCard(
    
    val lines: List<String>,
    val minutes: Int,
    val handedOff: Int,
    val charts: Int,
    val seen: Int,
    val transcript: String?,
    val continuing: List<String>,
    val dialIn: Boolean,
    val calledFrom: String?,
    val guest: Boolean,
    val caller: String?,
    val callerName: String?,
    val missed: String?,
    val message: CallMessage?
) {
    companion object
}
