/*
 * Holds what starting a talk returns: ids, the answer SDP and a maximum in seconds.
 */
package app.talk

data class TalkStarted(
    val talkId: String,
    val runId: String,
    val sdp: String,
    val maxSeconds: Int
)
