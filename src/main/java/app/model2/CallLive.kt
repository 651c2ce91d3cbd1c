/*
 * A chat state that carries a talk id, an optional matter id and a state string.
 */
package app.model2

data class CallLive(
    val talkId: String,
    val matterId: String?,
    val state: String,
) : ChatState()
