package views

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model.Counterpart
import app.model.Matter
import app.model2.WebTakeoverInfo
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.ActionLambda2

// The cards of a task's page (app.shop.ScreenContent mode 1): its header, who it deals with, what it asks of the
// user in the browser, and a retry once that ask was declined or lapsed.

/** The task's title at the head of its page. */
@Composable
fun MatterHeader(title: String, manager: SyncManager, modifier: Modifier = Modifier) {
    LongSparseCleaner.titleText(title, modifier)
}

/**
 * Who the task deals with, reached at [address]: their [name], the address and, while Mono is on a call about the
 * task ([state], the live call's state), that it is; a tap hands the address to [onCounterpart].
 */
@Composable
fun CounterpartRow(name: String, address: String?, state: String?, manager: SyncManager, onCounterpart: (Any?) -> Unit, modifier: Modifier? = null) {
    Column((modifier ?: Modifier).fillMaxWidth().clickable { onCounterpart(address) }.padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        AgentLinkSheet.drawTextLabel(name, TextStyle.body, verbatim = true)
        val call = when (state) {
            "talking" -> "On a call now"
            "transferred" -> "On your phone now"
            else -> null
        }
        AgentLinkSheet.drawTextLabel(listOfNotNull(address, call).joinToString(" \u00b7 "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/** Who the task deals with when no number or address is known for them: a tap hands [counterpart] to [onCounterpartCard]. */
@Composable
fun CounterpartCard(matter: Matter, counterpart: Counterpart, manager: SyncManager, onCounterpartCard: (Any?) -> Unit, modifier: Modifier? = null) {
    MatterCard(modifier) {
        AgentLinkSheet.drawTextLabel(counterpart.displayName.ifBlank { matter.bot }, TextStyle.body, verbatim = true)
        AgentLinkSheet.drawTextLabel("No number or address for them yet.", TextStyle.caption, color = PaperType.Faint)
        AttachmentPicker.TextChip("Tell Mono how to reach them", { onCounterpartCard(counterpart) }, dense = true)
    }
}

/**
 * A step's ask to the user in the browser (a web takeover, [request]): what, where and until when; "Open" hands the
 * request to [onRequest].
 */
@Composable
internal fun ConsentRequestCard(request: WebTakeoverInfo, manager: SyncManager, onRequest: (Any?) -> Unit, modifier: Modifier? = null) {
    MatterCard(modifier) {
        AgentLinkSheet.drawTextLabel(request.what.ifEmpty { "Mono needs you in the browser" }, TextStyle.body, verbatim = true)
        val left = if (request.expiresAtMs > 0) "open for ${((request.expiresAtMs - System.currentTimeMillis()) / 60_000).coerceAtLeast(1)} more min" else null
        AgentLinkSheet.drawTextLabel(listOfNotNull(request.host.ifEmpty { null }, left).joinToString(" \u00b7 "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (request.isPaid) AgentLinkSheet.drawTextLabel("This step pays. You confirm the payment yourself.", TextStyle.small, color = PaperType.Wet)
        AttachmentPicker.PrimaryButton("Open", { onRequest(request) }, dense = true)
    }
}

/**
 * The task's last ask was declined or lapsed: "Try again" tells the task's bot, in its river, to try once more (the
 * shared click handler's kind 13), then runs [retry].
 */
@Composable
fun RetryCard(matter: Matter, manager: SyncManager, retry: () -> Unit) {
    val sent = remember(matter.matterId) { mutableStateOf(false) }
    MatterCard(Modifier.padding(top = 10.dp)) {
        AgentLinkSheet.drawTextLabel("That ask went by without a yes.", TextStyle.body)
        AttachmentPicker.SecondaryButton("Try again", ActionLambda2(manager, matter, retry, sent) as () -> Unit, dense = true, enabled = !sent.value)
    }
}

@Composable
private fun MatterCard(modifier: Modifier?, content: @Composable () -> Unit) {
    val scheme = LocalBookPaperScheme.current
    Column(
        (modifier ?: Modifier).fillMaxWidth().border(1.dp, Color(scheme.colorFor(PaperType.Rule2).toULong()), RoundedCornerShape(12.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}
