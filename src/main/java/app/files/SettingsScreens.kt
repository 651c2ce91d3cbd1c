package app.files

import app.actions2.ClickLambda
import app.actions2.ResumableTask
import app.actions2.SwitchingLambda
import app.actions2.DeferredAction
import app.actions2.BookDevice
import app.actions2.ScreenLambda
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.actions2.AcknowledgementsScreen
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions2.CheckoutState
import app.actions2.BillingUiState
import app.actions2.Membership
import app.actions2.OtherChannel
import app.actions2.Plan
import app.actions2.ActivityTaskOption
import app.actions2.ProductCatalog
import app.actions2.PlayChannel
import app.actions2.ScreenContentLambda
import app.actions2.WebChannel
import app.actions2.ConfirmActionRunner
import ai.pellaro.mono.account.WholeStillBilled
import app.actions2.BilledDone
import app.actions2.Deleted
import app.actions2.DeletingState
import app.actions2.PendingState
import app.actions2.PreparingState
import app.actions2.ProvingState
import ai.pellaro.mono.account.WholeAccountDeletion
import app.actions2.Stopped
import app.actions2.SettingsLauncher
import app.actions2.AccountDeletionContent
import app.actions2.StillBilled
import app.actions2.SignOutDialogContent
import app.paint.LocalBookPaperScheme
import app.actions2.SignedIn
import app.chat.ConnectionsRoute
import app.chat.DevicesRoute
import app.chat.MeProfile
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.Themed
import app.chat.Cleanup
import app.chat.Feedback
import app.chat.Help
import ui.DeveloperScreen
import app.dispatch.LinkOpener
import app.chat.Tokens
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/*
 * The account and settings pages that the navigation host (drawItem) draws for the routes Settings, Tokens
 * and Cleanup. [portrait], [avatar] and [render] are its layout values, which these pages don't need.
 */

/** The activity a composition runs in (checkout and system pages start from it). */
internal fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

/**
 * The settings hub: who is signed in and how, the membership with its plans (web checkout), the pages of the
 * account (thinking, paper, storage and data, profile, connections, devices), the system's notification
 * settings, the legal pages by [daos], and signing out by [app]. Another device is signed out through
 * [onDelete] with its id.
 */
@Composable
fun SettingsScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    paperKind: PaperKind,
    conn: SignedIn?,
    daos: (String) -> Unit,
    app: () -> Unit,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onDelete: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val checkout = sync.navigator
    val plans by checkout.plans.collectAsState()
    val state by checkout.state.collectAsState()
    val facts by sync.messaging.accountState.collectAsState()
    var confirmSignOut by remember { mutableStateOf(false) }
    // The account's facts and the membership, read again each time the hub opens (the services' kind 1).
    LaunchedEffect(sync) { ResumableTask(sync, 1).invoke(this) }
    // The hub is short enough to compose whole; it scrolls as one column.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp))
        val name = facts.displayName ?: conn?.signedName
        AgentLinkSheet.drawTextLabel(name ?: "Signed in", TextStyle.label, verbatim = name != null)
        val how = when (facts.provider ?: conn?.method) {
            "google" -> "Signed in with Google"
            "apple" -> "Signed in with Apple"
            "email" -> "Signed in with email"
            else -> null
        }
        if (how != null) AgentLinkSheet.drawTextLabel(how, TextStyle.caption, color = PaperType.Faint)
        // The membership as the first commit shows it (ScreenContentLambda variant 0): what it gives, Manage membership
        // where it is billed on the web or by Google Play (the navigator opens that place), else See membership (the
        // sheet of plans, variant 1), and Restore purchases (the membership read again, with its message).
        val sheet = remember { mutableStateOf<Any?>(false) }
        val restoring = remember { mutableStateOf<Any?>(false) }
        val restored = remember { mutableStateOf<Any?>(null) }
        val entitlement = facts.entitlement
        val channel = when {
            entitlement?.platform == "web" || entitlement?.source == "stripe_web" -> WebChannel
            entitlement?.platform == "android" || entitlement?.source == "google_play" -> PlayChannel
            else -> OtherChannel
        }
        @Suppress("UNCHECKED_CAST")
        (ScreenContentLambda(Membership(entitlement?.isPaid() == true), channel, sync, context, scope, sheet, restoring, restored, 0) as (Composer, Int) -> Unit)(currentComposer, 0)
        val activity = context.activity()
        if (sheet.value == true && activity != null) {
            val offers = remember { mutableStateOf<Any?>(null) }.apply { value = plans.map { Plan(it.productId) } }
            val billing = remember { mutableStateOf<Any?>(BillingUiState()) }
            val shown = remember { mutableStateOf<Any?>(state) }.apply { value = state }
            @Suppress("UNCHECKED_CAST")
            val plansSheet = ScreenContentLambda(sync, billing, offers, LocalBookPaperScheme.current, activity, scope, shown, sheet) as (Composer, Int) -> Unit
            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) { plansSheet(currentComposer, 0) }
        }
        // A member billed by Google Play changes plan here: a card for each other membership plan starts the change
        // (DeferredAction kind 4, the checkout's changePlan); once it went through, the account's facts are read again.
        if (entitlement?.isPaid() == true && channel == PlayChannel) {
            LaunchedEffect(state) { if (state == CheckoutState.Done) ResumableTask(sync, 1).invoke(this) }
            val current = plans.firstOrNull { ProductCatalog.shortProductKey(it.productId) == entitlement.product }
            if (current != null) AgentLinkSheet.drawTextLabel("Your plan: ${current.tier} · ${current.period}", TextStyle.body, verbatim = true)
            for (plan in plans) {
                if (plan.productId == current?.productId) continue
                val change = remember(activity, scope, sync, plan.productId) { DeferredAction(activity, scope, sync, ActivityTaskOption(plan.productId), 4) }
                LongSparseCleaner.ListRow(ButtonVariant.Refresh, "Change to ${plan.tier} · ${plan.period}", enabled = state !is CheckoutState.Loading, onTap = { change.invoke() })
            }
        }
        // What the server says of the membership, and its plans by web checkout.
        val line = facts.mind?.membershipLine
        if (!line.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(line, TextStyle.body, verbatim = true)
        for (plan in plans) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel("${plan.tier} · ${plan.period} · ${plan.formattedPrice ?: ""}", TextStyle.body, Modifier.weight(1f), verbatim = true)
                AttachmentPicker.SecondaryButton("Choose", {
                    context.activity()?.let { activity -> scope.launch { checkout.openCheckout(activity, plan.productId) } }
                }, dense = true, enabled = state !is CheckoutState.Loading)
            }
        }
        (state as? CheckoutState.Notice)?.let { notice -> AgentLinkSheet.drawTextLabel(notice.message, TextStyle.caption, color = PaperType.Faint) }
        // The evening rhythm: when the evening prompt comes (a time picker) and whether tonight's push is sent.
        facts.rhythm?.let { rhythm ->
            AgentLinkSheet.drawTextLabel("Evenings", TextStyle.label, Modifier.padding(top = 12.dp))
            // The time picker opens at the evening's time (DeferredAction kind 3).
            LongSparseCleaner.ListRow(ButtonVariant.Bed, "Evening at ${rhythm.eveningAt}", onTap = {
                DeferredAction(rhythm, context.activity(), scope, sync).invoke()
            })
            LongSparseCleaner.ListRow(
                ButtonVariant.Clock, if (rhythm.tonightPush) "Tonight's push is on" else "Tonight's push is off", selected = rhythm.tonightPush,
                onTap = { scope.launch { sync.messaging.x(null, !rhythm.tonightPush) } },
            )
        }
        // The app's language: the system's, or one chosen here (kept in "mono.design" app_language).
        val chosen by Localizer.localeOverrideFlow.collectAsState()
        AgentLinkSheet.drawTextLabel("Language", TextStyle.label, Modifier.padding(top = 12.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // System (ClickLambda kind 0): the override goes and the account's facts are read again in the system's language;
            // a language (SwitchingLambda choice 0) becomes the override, and the facts are read again in it.
            val menuOpen = remember { mutableStateOf(false) }
            for ((language, label) in languages) {
                AttachmentPicker.showSelectableChip(label, chosen == language, { if (language == null) ClickLambda(context, scope, menuOpen, sync, 0).invoke() else SwitchingLambda(context, language, scope, menuOpen, sync, 0).invoke() }, null)
            }
        }
        AgentLinkSheet.drawTextLabel("Your account", TextStyle.label, Modifier.padding(top = 12.dp))
        LongSparseCleaner.ListRow(ButtonVariant.ProgressRing, "Thinking", onTap = { LinkOpener(composer, 22).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.Globe, "Paper: ${paperKind.name}", onTap = { LinkOpener(composer, 27).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Storage and your data", onTap = { LinkOpener(composer, 18).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.Tasks, "About you", onTap = { LinkOpener(composer, 5).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Connections", onTap = { LinkOpener(composer, 24).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.Tablet, "Devices", onTap = { composer(DevicesRoute) })
        // The other devices of the account, each signed out from here.
        for (device in facts.devices.filter { it.deviceId != conn?.deviceId && it.state != "signed_out" }) {
            Row(Modifier.fillMaxWidth().padding(start = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel(device.name, TextStyle.body, Modifier.weight(1f), verbatim = true)
                AttachmentPicker.SecondaryButton("Sign out", { onDelete(device.deviceId) }, dense = true)
            }
        }
        // The system's own pages for this app: its notifications, and everything else about it.
        LongSparseCleaner.ListRow(ButtonVariant.Clock, "Notifications", onTap = { SettingsLauncher(context, 0).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "App settings", onTap = { SettingsLauncher(context, 5).invoke() })
        AgentLinkSheet.drawTextLabel("Mono", TextStyle.label, Modifier.padding(top = 12.dp))
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Privacy", onTap = { LinkOpener(daos, 6).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Terms", onTap = { LinkOpener(daos, 7).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.ExternalOpen, "Health privacy", onTap = { LinkOpener(daos, 4).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Help", onTap = { LinkOpener(composer, 26).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Feedback", onTap = { LinkOpener(composer, 21).invoke() })
        LongSparseCleaner.ListRow(ButtonVariant.Globe, "Design catalogue", onTap = { LinkOpener(composer, 20).invoke() })
        // The open-source acknowledgements open in place; their own Close clears the state.
        val acknowledgements = remember { mutableStateOf<Boolean?>(null) }
        if (acknowledgements.value == null) {
            LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Acknowledgements", onTap = { acknowledgements.value = true })
        } else {
            @Suppress("UNCHECKED_CAST")
            val content = remember(acknowledgements) { AcknowledgementsScreen(acknowledgements, 0) as (Composer, Int) -> Unit }
            content(currentComposer, 0)
        }
        if (!confirmSignOut) {
            LongSparseCleaner.ListRow(ButtonVariant.Close, "Sign out", onTap = { confirmSignOut = true })
        } else {
            // The sign-out dialog's body (compiled form): changes not yet in the cloud are sent first, then the
            // session ends ([app]); when they can't be sent it offers signing out on this device anyway.
            val book by sync.brainStore.snapshots.collectAsState()
            val signingOut = remember { mutableStateOf(false) }
            val signOutError = remember { mutableStateOf<String?>(null) }
            val palette = LocalBookPaperScheme.current
            val unsent = book.pendingPaths.size
            val failed = signOutError.value != null
            @Suppress("UNCHECKED_CAST")
            val dialog = remember(unsent, failed, palette) {
                SignOutDialogContent(unsent, true, scope, sync, app, failed, palette, { confirmSignOut = false }, signOutError, signingOut) as (Composer, Int) -> Unit
            }
            Column(Modifier.fillMaxWidth()) { dialog(currentComposer, 0) }
        }
        LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost)
    }
}

/** The languages the app can be in, with their own names; null is the system's. */
private val languages = listOf(
    null to "System", AppLanguage.En to "English", AppLanguage.ZhHans to "简体中文", AppLanguage.ZhHant to "繁體中文",
    AppLanguage.Ja to "日本語", AppLanguage.Ko to "한국어",
)

/**
 * The account's devices (mono://page/devices): what each is and where it stands; another one is signed out here
 * (its sessions end at the server) and the list is read again. Back by [chatHost].
 */
@Composable
fun DevicesScreen(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    val facts by sync.messaging.accountState.collectAsState()
    val session by sync.api.auth.authStateFlow.collectAsState()
    val me = (session as? SignedIn)?.deviceId
    // A sign-out asks first; its Sign out (DeferredAction kind 1) closes the question and signs the device out.
    val confirm = remember { mutableStateOf<BookDevice?>(null) }
    // The devices are read again as the page opens (the services' kind 4).
    LaunchedEffect(sync) { ResumableTask(sync, 4).invoke(this) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (facts.devices.isEmpty()) item { AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint) }
        items(facts.devices, key = { it.deviceId }) { device ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(Modifier.weight(1f)) {
                    AgentLinkSheet.drawTextLabel(if (device.deviceId == me) "${device.name} · this phone" else device.name, TextStyle.body, verbatim = true)
                    val where = if (device.state == "signed_out") "signed out" else device.displayPlatform()
                    AgentLinkSheet.drawTextLabel(where ?: "", TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
                if (device.deviceId != me && device.state != "signed_out" && confirm.value == null) {
                    AttachmentPicker.SecondaryButton("Sign out", { confirm.value = device }, dense = true)
                }
            }
        }
        // The question is app.actions2.ScreenLambda's type 0: its Sign out runs DeferredAction kind 1, its Cancel closes it.
        confirm.value?.let { device ->
            item {
                @Suppress("UNCHECKED_CAST")
                val question = remember(device) { ScreenLambda(device, scope, sync, confirm, 0) as (Composer, Int) -> Unit }
                Column(Modifier.fillMaxWidth()) { question(currentComposer, 0) }
            }
        }
        item { LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost) }
    }
}

/**
 * The thinking allowance: how much of this period is used, when it renews and what was added, and the
 * top-ups that buy more by web checkout or through Google Play. Back by [chatHost].
 */
@Composable
fun TokensScreen(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val checkout = sync.navigator
    val packs by checkout.thinkingPlans.collectAsState()
    val pending by checkout.pendingPlanId.collectAsState()
    val state by checkout.state.collectAsState()
    val facts by sync.messaging.accountState.collectAsState()
    LaunchedEffect(sync) {
        sync.messaging.w()
        checkout.fetchMembership()
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        val thinking = facts.thinking
        if (thinking == null) {
            item { AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint) }
        } else {
            item { LongSparseCleaner.showThinkingState(thinking, state is CheckoutState.Loading) }
        }
        item { AgentLinkSheet.drawTextLabel("More thinking", TextStyle.label, Modifier.padding(top = 12.dp)) }
        items(packs, key = { it.productId }) { pack ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel("${pack.title} · ${pack.subtitle}", TextStyle.body, Modifier.weight(1f), verbatim = true)
                AttachmentPicker.PrimaryButton(pack.formattedPrice ?: "Buy", {
                    context.activity()?.let { activity -> scope.launch { checkout.openThinkingCheckout(activity, pack.productId) } }
                }, dense = true, enabled = pending == null)
                // The same top-up through Google Play (CheckoutRepository.startThinkingCheckout); the allowance is read
                // again after, so what it added shows.
                AttachmentPicker.SecondaryButton("Google Play", {
                    context.activity()?.let { activity -> scope.launch { checkout.startThinkingCheckout(activity, pack.productId); sync.messaging.w() } }
                }, dense = true, enabled = pending == null)
            }
        }
        (state as? CheckoutState.Notice)?.let { notice ->
            item { AgentLinkSheet.drawTextLabel(notice.message, TextStyle.caption, color = PaperType.Faint) }
        }
        item { LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost) }
    }
}

/**
 * Storage and the account's data: export the book as a zip (kept in the app's files), delete the health data,
 * and delete the Mono account (after a confirmation; what is still billed elsewhere shows after). Back by
 * [chatHost].
 */
@Composable
fun CleanupScreen(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    var note by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val deleteAll = remember { mutableStateOf(false) }
    val deleteBusy = remember { mutableStateOf(false) }
    val typedConfirm = remember { mutableStateOf("") }
    val deleteError = remember { mutableStateOf<String?>(null) }
    val deletedMono = remember { mutableStateOf<StillBilled?>(null) }
    var proofCode by remember { mutableStateOf("") }
    val whole by sync.account.state.collectAsState()
    // The export runs as the compiled ConfirmActionRunner's kind 0: exporting while it runs, then the file or none.
    val exporting = remember { mutableStateOf<Any?>(false) }
    val noFile = remember { mutableStateOf<Any?>(false) }
    val exported = remember { mutableStateOf<Any?>(null) }
    val export = remember(scope, sync) { ConfirmActionRunner(scope, exporting, noFile, sync, exported, 0) }
    LaunchedEffect(exporting.value) {
        val file = exported.value as? java.io.File
        if (exporting.value == false && file != null) note = "Saved ${file.name}"
        if (exporting.value == false && noFile.value == true) note = "Couldn't export right now. Try again in a moment."
    }
    fun run(block: suspend () -> String) {
        busy = true
        scope.launch {
            note = block()
            busy = false
        }
    }
    // While the deletion sheet is open, a stopped whole-account deletion says why on the sheet's error line.
    // Once the server holds the whole deletion (pending on its ticket, or done), the sheet closes for its status below.
    LaunchedEffect(whole.phase) {
        (whole.phase as? Stopped)?.let { if (confirmDelete) deleteError.value = it.message }
        if (whole.phase is PendingState || whole.phase is BilledDone) confirmDelete = false
    }
    // The confirm-it's-you step: the account's sign-in code, sent to its email, goes with the deletion.
    val proofStep: @Composable () -> Unit = {
        o7.KeyValueField("We sent a code to your email. Enter it to delete your whole account.", proofCode, false) { proofCode = it.trim() }
        AttachmentPicker.PrimaryButton("Confirm", {
            val code = proofCode.toIntOrNull() ?: 0
            scope.launch { WholeAccountDeletion.submitChallenge(sync.account, code) }
            proofCode = ""
        }, Modifier.fillMaxWidth().padding(top = 8.dp))
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        item {
            LongSparseCleaner.ListRow(ButtonVariant.FileDoc, "Export my data", enabled = !busy && exporting.value != true, onTap = {
                note = null
                exported.value = null
                export.invoke()
            })
        }
        item {
            LongSparseCleaner.ListRow(ButtonVariant.Close, "Delete health data", enabled = !busy, onTap = {
                run { if (sync.messaging.f()) "Health data deleted." else "Couldn't delete health data. Try again in a moment." }
            })
        }
        item {
            if (!confirmDelete) {
                LongSparseCleaner.ListRow(ButtonVariant.Close, "Delete my Mono account", enabled = !busy && whole.ticket == null, onTap = { confirmDelete = true })
            } else {
                // The account deletion sheet (compiled form): Mono alone or the whole account, the typed
                // confirmation, Delete (AccountLoginTask) and, once Mono is deleted, what is still billed.
                val phase = whole.phase
                val deleting = phase is PreparingState || phase is DeletingState || phase is ProvingState
                val sheet = AccountDeletionContent(
                    sync, context, { sync.clearAllState(); sync.dispatcher() }, sync.account, { export.invoke() }, DELETE_PHRASE,
                    LocalBookPaperScheme.current, deleting, whole, scope, typedConfirm.value.trim() == DELETE_PHRASE && !deleteBusy.value,
                    { confirmDelete = false }, deletedMono, deleteAll, deleteBusy, typedConfirm, deleteError,
                )
                Column(Modifier.fillMaxWidth()) {
                    sheet.invoke(currentComposer, 0)
                    if (phase is ProvingState) proofStep()
                }
            }
        }
        // The whole account's deletion, from the server's ticket: under way (again on a tap), finished, or stopped.
        when (val phase = whole.phase) {
            is PreparingState, is DeletingState -> item { AgentLinkSheet.drawTextLabel("Deleting…", TextStyle.caption, color = PaperType.Ink2) }
            is PendingState -> item {
                AgentLinkSheet.drawTextLabel(
                    if (phase.offline) "You're offline. Your account's deletion goes on once you're back." else "Your account's deletion is under way.",
                    TextStyle.caption, color = PaperType.Ink2,
                )
                AttachmentPicker.SecondaryButton("Try again", { scope.launch { sync.account.retryPendingTicket() } }, Modifier.fillMaxWidth())
            }
            is ProvingState -> if (!confirmDelete) item { proofStep() }
            is Stopped -> if (!confirmDelete) item { AgentLinkSheet.drawTextLabel(phase.message, TextStyle.caption, color = PaperType.Ink2) }
            else -> {}
        }
        val shown = (whole.phase as? BilledDone)?.let { wholeDeletionNote(it.billed) } ?: note
        shown?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, Modifier.padding(top = 8.dp), PaperType.Ink2, verbatim = true) } }
        // A deleted account's session has ended at the server: Done signs out here too.
        if (shown?.startsWith(DELETED) == true) {
            item { AttachmentPicker.PrimaryButton("Done", { sync.clearAllState(); sync.dispatcher() }, Modifier.fillMaxWidth()) }
        } else {
            item { LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost) }
        }
    }
}

private const val DELETED = "It's deleted."

/** What the account deletion sheet asks to be typed before Delete takes taps. */
private const val DELETE_PHRASE = "DELETE"

/** What the account deletion's outcome ([Deleted] with what is still billed, or a failure) tells the reader. */
internal fun deletionNote(outcome: Any): String {
    val billed = (outcome as? Deleted)?.stillBilled ?: return "Couldn't delete your account right now. Try again in a moment."
    return listOfNotNull(
        DELETED,
        "Your Mono membership is still billed by Google Play. Cancel it there so it stops.".takeIf { billed.monoGoogle },
        "Your Mono membership is still billed by the App Store. Cancel it there so it stops.".takeIf { billed.monoApple },
        "Your Mono membership is still billed on the web. Cancel it from the receipt email so it stops.".takeIf { billed.monoWeb },
    ).joinToString("\n")
}

/** What is still billed once the whole account is deleted. */
internal fun wholeDeletionNote(billed: WholeStillBilled): String = listOfNotNull(
    DELETED,
    "Your Mono membership is still billed by Google Play. Cancel it there so it stops.".takeIf { billed.monoGoogle || billed.pellaroGoogle },
    "Your membership is still billed by the App Store. Cancel it there so it stops.".takeIf { billed.monoApple || billed.pellaroApple },
    "Your membership is still billed on the web. Cancel it from the receipt email so it stops.".takeIf { billed.monoWeb || billed.pellaroWeb },
    "Some of what was billed couldn't be checked. Look at your receipts so nothing goes on.".takeIf { billed.pellaroUnknown },
).joinToString("\n")
