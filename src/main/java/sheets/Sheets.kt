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
import app.dispatch.ActivityLifecycleCallback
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
     * below ([onOpenStore]). [topInset] and [bottomInset] are dp.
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
        }
    }
}
