package app.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.actions2.SignedIn
import app.chat.HapticTarget
import app.chat.NavigationState
import app.chat.SyncManager
import app.office.AgentLinkSheet
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle

/**
 * One page of the stack: [entry]'s route drawn by drawItem, titled with [s]'s back label. [onHome] goes back;
 * [onEvent] opens a destination (a page key as a Page) above it; [onOpen] moves to a day; [onNavigate] is the
 * page's report; [onSelect] changes the paper; [onBotAction] opens a link; [onBack] leaves the account.
 */
@Composable
fun ScreenEntryContent(
    entry: HapticTarget,
    s: NavigationState,
    syncManager: SyncManager,
    androidPaperDriver: PaperKind,
    onSelect: (Any?) -> Unit,
    pageController: SignedIn?,
    onBotAction: (Any?) -> Unit,
    onBack: () -> Unit,
    verdictPerRowDetailItem: Float,
    macContentEntryCapSp: Float,
    interactive: Boolean,
    onHome: () -> Unit,
    onEvent: (Any?, Any?) -> Unit,
    onOpen: (Any?) -> Unit,
    onNavigate: (Any?, Any?, Any?) -> Unit,
) {
    // Until drawItem comes into the build (its screens are still being written), the page shows its back label.
    Column(Modifier.fillMaxSize()) {
        AgentLinkSheet.drawTextLabel(
            s.getTag(), TextStyle.label,
            Modifier.clickable(role = Role.Button, onClick = onHome).padding(16.dp), PaperType.Ink2, verbatim = true,
        )
    }
}
