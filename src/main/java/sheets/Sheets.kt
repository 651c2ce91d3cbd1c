package sheets

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ai.pellaro.mono.account.WholeAccountDeletion
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import app.actions2.BilledDone
import app.actions2.PendingState
import app.actions2.Stopped
import app.chat.SyncManager
import app.dispatch.ActionTask
import app.dispatch.ActivityLifecycleCallback
import app.dispatch.LinkOpener
import app.files.wholeDeletionNote
import kotlinx.coroutines.launch
import app.files3.AttachmentPicker
import app.install.Available
import app.install.CheckFailed
import app.install.Checking
import app.install.Downloading
import app.install.NeedsInstallPermission
import app.install.NotEnoughSpace
import app.install.ReadyToInstall
import app.install.UpdateChecker
import app.install.VerifyFailed
import app.install.Verifying
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/** The app's full-screen sheets. */
object Sheets {
    /**
     * The app-update sheet: where [updater] stands and the one step it offers (check, download and
     * install, allow installs, install, or not now for an offered version), with the store listing
     * below ([onOpenStore]) and the Android download page on the web ([onOpenUrl]). [topInset] and [bottomInset] are dp.
     */
    @JvmStatic
    @Composable
    fun UpdateSheet(updater: UpdateChecker, topInset: Float, bottomInset: Float, onOpenStore: () -> Unit, onOpenUrl: (String) -> Unit) {
        val state by updater.state.collectAsState()
        val activity = LocalContext.current as? Activity
        val update = remember(activity, updater) { ActivityLifecycleCallback(activity, updater, 1) }
        val settings = remember(activity, updater) { ActivityLifecycleCallback(activity, updater, 0) }
        val scheme = LocalBookPaperScheme.current
        Column(
            Modifier.fillMaxSize().background(Color(scheme.colorFor(PaperType.Paper).toULong()))
                .padding(start = 24.dp, end = 24.dp, top = topInset.dp + 24.dp, bottom = bottomInset.dp + 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            AgentLinkSheet.drawTextLabel("Update Mono", TextStyle.title)
            val line = when (val s = state) {
                is Available -> "Mono ${s.manifest.version} is ready."
                is Downloading -> "Downloading Mono ${s.manifest.version}: ${s.progressPct}%"
                is Verifying -> "Checking the download."
                is VerifyFailed -> "The download did not check out."
                is NotEnoughSpace -> "Not enough free space for Mono ${s.manifest.version}."
                is NeedsInstallPermission -> "Allow Mono to install its updates."
                is ReadyToInstall -> "Mono ${s.manifest.version} is ready to install."
                Checking -> "Checking for an update."
                is CheckFailed -> "The update could not be checked."
                else -> "Mono is up to date."
            }
            AgentLinkSheet.drawTextLabel(line, TextStyle.defaultStyle)
            (state as? Available)?.manifest?.notes?.get("en")?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.defaultStyle, color = PaperType.Ink2, verbatim = true) }
            when (val s = state) {
                is Available -> {
                    AttachmentPicker.PrimaryButton("Download and install", { update.invoke() })
                    if (!s.isDismissedOnToday) AttachmentPicker.SecondaryButton("Not now", { updater.dismissVersion(s.manifest.versionCode) })
                }
                is NeedsInstallPermission -> AttachmentPicker.PrimaryButton("Open settings", { settings.invoke() })
                is ReadyToInstall -> AttachmentPicker.PrimaryButton("Install", { update.invoke() })
                is Downloading, is Verifying, Checking -> {}
                is VerifyFailed, is NotEnoughSpace -> AttachmentPicker.PrimaryButton("Try again", { update.invoke() })
                else -> AttachmentPicker.PrimaryButton("Check for an update", { update.invoke() })
            }
            AttachmentPicker.TextChip("Open the store listing", onOpenStore)
            // The Android download page on the web (LinkOpener kind 1), through the sheet's link opener.
            AttachmentPicker.TextChip("Download it from the website", { LinkOpener(onOpenUrl, 1).invoke() })
        }
    }

    /**
     * The whole account's deletion once the server holds it (ContentComposer shows it in place of everything else):
     * under way on its ticket (again on a tap, in the services' scope, so the sheet giving way to the update sheet
     * meanwhile doesn't cut it off), finished with what is still billed, or stopped. Done, once it is
     * deleted, stops the ticket's polling and hands true to [onFinished] (the services drop this phone's copy, the
     * page stack empties and the session ends); the deletion then goes back to the start. [topInset] and
     * [bottomInset] are dp.
     */
    @JvmStatic
    @Composable
    fun deletionSheet(deletion: WholeAccountDeletion, sync: SyncManager, topInset: Float, bottomInset: Float, onFinished: (Any?) -> Unit) {
        val state by deletion.state.collectAsState()
        val done = remember(deletion, onFinished) { ActionTask(deletion, onFinished, 5) }
        val scheme = LocalBookPaperScheme.current
        Column(
            Modifier.fillMaxSize().background(Color(scheme.colorFor(PaperType.Paper).toULong()))
                .padding(start = 24.dp, end = 24.dp, top = topInset.dp + 24.dp, bottom = bottomInset.dp + 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            AgentLinkSheet.drawTextLabel("Delete my whole account", TextStyle.title)
            when (val phase = state.phase) {
                is BilledDone -> {
                    AgentLinkSheet.drawTextLabel(wholeDeletionNote(phase.billed), TextStyle.defaultStyle, verbatim = true)
                    AttachmentPicker.PrimaryButton("Done", { done.invoke(); deletion.reset() }, Modifier.fillMaxWidth())
                }
                is PendingState -> {
                    AgentLinkSheet.drawTextLabel(
                        if (phase.offline) "You're offline. Your account's deletion goes on once you're back." else "Your account's deletion is under way.",
                        TextStyle.defaultStyle,
                    )
                    AttachmentPicker.SecondaryButton("Try again", { sync.scope.launch { deletion.retryPendingTicket() } }, Modifier.fillMaxWidth())
                }
                // Stopped once begun: why, and back to the start.
                is Stopped -> {
                    AgentLinkSheet.drawTextLabel(phase.message, TextStyle.defaultStyle, verbatim = true)
                    AttachmentPicker.SecondaryButton("Back", { deletion.reset() }, Modifier.fillMaxWidth())
                }
                app.actions2.DeletingState.DELETING -> AgentLinkSheet.drawTextLabel("Deleting…", TextStyle.defaultStyle, color = PaperType.Ink2)
                // A begun ticket from an earlier start, not yet taken back to the server.
                else -> {
                    AgentLinkSheet.drawTextLabel("Your account's deletion is under way.", TextStyle.defaultStyle)
                    AttachmentPicker.SecondaryButton("Try again", { sync.scope.launch { deletion.retryPendingTicket() } }, Modifier.fillMaxWidth())
                }
            }
        }
    }

    /**
     * The footer over the signed-in book while a share waits for its bot: one row for each bot whose river is open
     * here (Mono's first), a tap hands the bot to [onPick]; Cancel ([onDismiss]) drops the share. [topInset] and
     * [bottomInset] are dp.
     */
    @JvmStatic
    @Composable
    fun actionSheet(sync: SyncManager, topInset: Float, bottomInset: Float, onPick: (Any?) -> Unit, onDismiss: () -> Unit) {
        val botList by sync.botsFlow.collectAsState()
        val bots = remember(botList) { (listOf("mono") + botList.map { it.slug }).distinct() }
        val scheme = LocalBookPaperScheme.current
        Box(Modifier.fillMaxSize().padding(top = topInset.dp), contentAlignment = Alignment.BottomCenter) {
            Column(
                Modifier.fillMaxWidth().background(Color(scheme.colorFor(PaperType.Paper).toULong()))
                    .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = bottomInset.dp + 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                AgentLinkSheet.drawTextLabel("Share with", TextStyle.title)
                for (bot in bots) AttachmentPicker.SecondaryButton(bot, { onPick(bot) }, Modifier.fillMaxWidth())
                AttachmentPicker.TextChip("Cancel", onDismiss)
            }
        }
    }
}
