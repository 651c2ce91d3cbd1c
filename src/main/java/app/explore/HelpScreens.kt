package app.explore

import android.os.Build
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.Cleanup
import app.chat.ConnectionsRoute
import app.chat.DevicesRoute
import app.chat.Feedback
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.ThisPhoneRoute
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.HttpMethod
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/*
 * The drawer's Help and Feedback pages (routes app.chat.Help and app.chat.Feedback), opened from the settings hub.
 * [portrait], [avatar] and [render] are drawItem's layout values, which these pages don't need.
 */

/**
 * Help: which Mono this is, where the settings a question is usually about live (each opens its page through
 * [composer]), feedback to the team, and the legal pages by [daos]. Back by [chatHost].
 */
@Composable
fun HelpScreen(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, daos: (String) -> Unit, chatHost: () -> Unit, composer: (ScreenKey) -> Unit) {
    val context = LocalContext.current
    val version = remember { runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp))
        AgentLinkSheet.drawTextLabel(listOfNotNull("Mono", version, "Android ${Build.VERSION.RELEASE}").joinToString(" · "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel("Where things are", TextStyle.label, Modifier.padding(top = 12.dp))
        LongSparseCleaner.ListRow(ButtonVariant.Tablet, "This phone", onTap = { composer(ThisPhoneRoute) })
        LongSparseCleaner.ListRow(ButtonVariant.Tablet, "Devices", onTap = { composer(DevicesRoute) })
        LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Connections", onTap = { composer(ConnectionsRoute) })
        LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Storage and your data", onTap = { composer(Cleanup) })
        AgentLinkSheet.drawTextLabel("Still stuck?", TextStyle.label, Modifier.padding(top = 12.dp))
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Send feedback", onTap = { composer(Feedback) })
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Privacy", onTap = { daos("https://vendor.example/app/privacy") })
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Terms", onTap = { daos("https://vendor.example/app/terms") })
        LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost)
    }
}

/**
 * Feedback: a note to the Mono team, sent with the phone's model and Android version (POST …/feedback). A blank note
 * sends nothing; a sent one clears the field, a refused one stays for another try. Back by [chatHost].
 */
@Composable
fun FeedbackScreen(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var note by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp))
        AgentLinkSheet.drawTextLabel("Tell the Mono team what works and what doesn't. This phone's model and Android version go with it.", TextStyle.body)
        BasicTextField(
            text, { text = it; note = null },
            Modifier.fillMaxWidth().heightIn(min = 120.dp).border(0.5.dp, LocalBookPaperScheme.current.color(PaperType.Rule2), RoundedCornerShape(10.dp)).padding(12.dp),
            textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
        )
        AttachmentPicker.PrimaryButton(if (sending) "Sending…" else "Send", {
            sending = true
            scope.launch {
                val sent = runCatching {
                    sync.api.requestJson(HttpMethod.POST, "/api/mono/v1/feedback", body = buildJsonObject {
                        put("text", text.trim())
                        put("platform", "android")
                        put("os_version", Build.VERSION.RELEASE)
                        put("device", Build.MODEL)
                    })
                }.isSuccess
                if (sent) text = ""
                note = if (sent) "Thanks. It's sent." else "It didn't go through. Try again in a moment."
                sending = false
            }
        }, enabled = text.isNotBlank() && !sending)
        note?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2) }
        LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost)
    }
}
