package app.ui

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/**
 * The Macs that work for the account (mono://page/worked-on-mac), as the account facts hold them: online ones first,
 * each with whether it is working now and in which browser, an asleep one with when it was last seen. "Look again"
 * reads the account anew; back by [chatHost].
 */
@Composable
fun WorkedOnMacPage(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    val facts by sync.messaging.accountState.collectAsState()
    var loaded by remember { mutableStateOf(false) }
    LaunchedEffect(sync) {
        sync.messaging.refreshAccount()
        loaded = true
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (facts.macs.isEmpty()) {
            item {
                AgentLinkSheet.drawTextLabel(
                    if (loaded) "No Mac works for you yet." else "Loading…", TextStyle.caption, color = PaperType.Faint,
                )
            }
        }
        items(facts.macs, key = { it.deviceId }) { mac ->
            AgentLinkSheet.drawTextLabel(mac.name, TextStyle.body, Modifier.padding(top = 6.dp), verbatim = true)
            val where = when {
                mac.working -> "Working now" + (mac.browser?.let { " in $it" } ?: "")
                mac.online -> "Awake" + (mac.browser?.let { " · $it" } ?: "")
                else -> "Asleep" + (mac.lastSeenMs?.let { " · last seen " + DateUtils.getRelativeTimeSpanString(it) } ?: "")
            }
            AgentLinkSheet.drawTextLabel(where, TextStyle.caption, color = if (mac.online) PaperType.Ink2 else PaperType.Faint, verbatim = true)
        }
        item { LongSparseCleaner.ListRow(null, "Look again", onTap = { scope.launch { sync.messaging.refreshAccount() } }) }
        item { LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost) }
    }
}
