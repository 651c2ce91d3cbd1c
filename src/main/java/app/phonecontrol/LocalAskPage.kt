package app.phonecontrol

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.model2.EnumKind
import app.model2.LocalAsk
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.phonecontrol.actions.permissionPromptCoroutine
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** A local ask as the server sends it (GET …/local/asks/{id}); [askId] stands in for a missing `ask_id`. */
fun parseLocalAsk(o: JsonObject, askId: String): LocalAsk {
    fun p(k: String) = (o[k] as? JsonPrimitive)?.takeUnless { it is JsonNull }
    fun s(k: String) = p(k)?.contentOrNull?.takeIf { it.isNotEmpty() }
    fun b(k: String) = p(k)?.booleanOrNull ?: false
    return LocalAsk(
        askId = s("ask_id") ?: askId, jobId = s("job_id") ?: "", device = s("device") ?: "", deviceId = s("device_id"),
        kind = s("kind") ?: "", command = s("command"), prefix = s("prefix"), app = s("app"), bundleId = s("bundle_id"),
        folder = s("folder"), access = s("access"), purpose = s("purpose"), big = b("big"),
        systemToo = b("system_too"), place = s("place"), path = s("path"),
        domain = s("domain"), url = s("url"), actionSummary = s("action_summary"), onceOnly = b("once_only"),
        screenshotB64 = s("screenshot_b64"), tabId = p("tab_id")?.intOrNull, groupId = p("group_id")?.intOrNull,
        phoneAsk = s("phone_ask"), packageName = s("package_name"),
        reason = s("reason"), detail = s("detail"), tier = p("tier")?.intOrNull,
        targetBox = o["target_box"] as? JsonArray,
        matterId = s("matter_id"), bot = s("bot"), matterTitle = s("matter_title"),
        subject = s("subject") ?: "",
        expiresAtMs = p("expires_at_ms")?.longOrNull ?: 0L,
    )
}

internal fun choiceLabel(choice: EnumKind): String = when (choice) {
    EnumKind.Once -> "Only this time"
    EnumKind.Always -> "Always"
    EnumKind.All -> "Always, for all"
    EnumKind.Read -> "Can read"
    EnumKind.Change -> "Can read and change"
    EnumKind.Deny -> "Don't"
}

/** What the ask is about, in one line: the folder, the command, the app, the site or the phone step. */
private fun what(ask: LocalAsk): String? = when (ask.kind) {
    "folder", "files" -> ask.path ?: ask.folder
    "command" -> ask.command
    "app" -> ask.app ?: ask.bundleId
    "browser" -> ask.actionSummary ?: ask.domain ?: ask.url
    "phone" -> ask.actionSummary ?: ask.reason ?: ask.packageName
    else -> null
}

/**
 * Local ask [askId] (a push "local.ask"): what is asked for and the answers its kind offers (LocalAsk.choices); an
 * answer goes through the prompt's own coroutine and the page closes. One that isn't waiting any more says so.
 */
@Composable
fun LocalAskPage(askId: String, title: String, sync: SyncManager, chatHost: () -> Unit, onReport: (String, String?) -> Unit) {
    val ask by produceState<Any?>(null, askId) { value = sync.fetchLocalAsk(askId) ?: "gone" }
    val scope = rememberCoroutineScope()
    val busy = remember(askId) { mutableStateOf(false) }
    var problem by remember(askId) { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.caption, Modifier.clickable { chatHost() }.padding(vertical = 6.dp), PaperType.Faint, verbatim = true)
        when (val shown = ask) {
            null -> AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint)
            !is LocalAsk -> AgentLinkSheet.drawTextLabel("This ask isn’t waiting for an answer any more.", TextStyle.body, verbatim = true)
            else -> {
                LongSparseCleaner.titleText(shown.subject.ifEmpty { "Mono asks you" }, null)
                what(shown)?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, verbatim = true) }
                shown.purpose?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (choice in shown.choices) {
                        AttachmentPicker.SecondaryButton(choiceLabel(choice), {
                            busy.value = true
                            problem = null
                            scope.launch {
                                try {
                                    permissionPromptCoroutine(sync, shown, busy, choice)
                                    onReport("Answer sent", null)
                                    chatHost()
                                } catch (e: ApiError) {
                                    busy.value = false
                                    problem = if (e.code == "ASK_ANSWERED" || e.code == "ASK_NOT_FOUND") "This ask was already answered." else "Your answer didn’t go through. Try again."
                                } catch (e: java.io.IOException) {
                                    busy.value = false
                                    problem = "Your answer didn’t go through. Try again."
                                }
                            }
                        }, enabled = !busy.value)
                    }
                }
                problem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint) }
            }
        }
    }
}
