package app.common

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the comms pages' compose box sends (DeferredActionTask's third use). */
object CommonViews {
    /**
     * Sends [text] to [to] on [channel] in thread [thread] (or the thread [threadId] holds, when null) through
     * [comms]. A sent text empties [draft] and [sent] counts it; a refusal is told in [problem] (with a toast) and
     * counted in [failed]. A blank text, no recipient or no thread sends nothing.
     */
    @JvmStatic
    fun submitComms(
        context: Context, comms: CommsRepository, thread: String?, text: String, scope: CoroutineScope,
        threadId: MutableState<String>, channel: MutableState<String>, to: MutableState<String>, draft: MutableState<String>,
        problem: MutableState<String?>, sent: MutableIntState, failed: MutableIntState,
    ) {
        val body = text.trim()
        val who = to.value.trim()
        val inThread = thread ?: threadId.value
        if (body.isEmpty() || who.isEmpty() || inThread.isEmpty()) return
        scope.launch {
            val refused = comms.sendReply(inThread, channel.value, who, body)
            if (refused == null) {
                draft.value = ""
                problem.value = null
                sent.intValue += 1
            } else {
                problem.value = "Couldn't send it ($refused)."
                failed.intValue += 1
                android.widget.Toast.makeText(context, problem.value, android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
