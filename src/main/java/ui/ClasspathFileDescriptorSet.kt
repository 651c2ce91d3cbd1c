package ui

import android.content.Context
import android.content.Intent
import app.chat.DayMoment
import app.ui.formatTimeOfDay

/**
 * Shares a day moment (the moment card's Share): its heading (title, else kind), detail, time (its own, else
 * [fallbackTime]) and line as plain text through the share sheet. [kind] is the compiled form's slot.
 */
class ClasspathFileDescriptorSet(
    private val moment: DayMoment,
    private val fallbackTime: String,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        val heading = moment.title.ifBlank { moment.kind }
        val time = moment.at?.let { formatTimeOfDay(it) } ?: fallbackTime
        val text = listOf(heading, moment.detail, time, moment.line).filter { it.isNotBlank() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, heading).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
