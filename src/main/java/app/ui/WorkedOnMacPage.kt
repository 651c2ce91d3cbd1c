package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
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
        item {
            val width = LocalConfiguration.current.screenWidthDp - 32f
            renderMacDevices(facts.macs, width, { scope.launch { sync.messaging.refreshAccount() } }, chatHost)
        }
    }
}
