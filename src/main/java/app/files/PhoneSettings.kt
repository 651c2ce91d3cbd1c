package app.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import app.actions2.SwitchingLambda
import app.chat.ScreenKey
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import app.phonecontrol.action.PhoneControlAction
import app.phonecontrol.actions.ApprovalGate
import app.phonecontrol.actions.ClipboardPermissionAction
import app.phonecontrol.actions.DismissCardAction
import app.phonecontrol.actions.LifecycleObserverFactory
import app.phonecontrol.actions.PhoneControlManager
import app.phonecontrol.actions.PhoneControlSuspendLambda
import app.phonecontrol.actions.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The "This phone" page (mono://page/this-phone/<cap>): the phone-control switch, whether the
 * accessibility service is on (with the way to the system setting and, on Android 13 and later, the
 * restricted-settings guide), the question a running job
 * waits on (Deny, Once, Always), the apps allowed for good (a tap takes one off, with a row to allow it again),
 * and the history of sessions with a
 * way to clear it. Switching phone control tells the server what this phone can do.
 * [portrait], [avatar], [render] and [photoPicker] are drawItem's page values, unused here.
 */
@Composable
fun PhoneSettings(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    photoPicker: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val status by PhoneControlManager.getReadOnlyStateFlow().collectAsState()
    val sessions by SessionStore.state.collectAsState()
    val ask by ApprovalGate.pendingAsk.collectAsState()
    val restrictedGuide = remember { mutableStateOf(false) }
    val removed = remember { mutableStateOf<ai.pellaro.mono.phonecontrol.AllowedPhoneApp?>(null) }
    // Notifications: asked for where Android asks (13 and later) while they are off, else their settings open (ActionLambda's kind 17).
    val notificationsOn = remember { mutableStateOf(app.compose.widget.ComposeHelpers.areNotificationsAllowed(context)) }
    val notificationAsk = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()) {
        notificationsOn.value = app.compose.widget.ComposeHelpers.areNotificationsAllowed(context)
    }
    LaunchedEffect(Unit) {
        (PhoneControlSuspendLambda(context, null, 0) as suspend CoroutineScope.() -> Unit).invoke(this)
        (PhoneControlSuspendLambda(context, null, 1) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    // Back from the system's accessibility settings: the state is read again and the server told what this phone can do.
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner) { LifecycleObserverFactory(owner, context, scope, sync, 0).invoke(this) as DisposableEffectResult }
    // Back from the system's notification settings: whether notifications are allowed is read again.
    DisposableEffect(owner, context) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) notificationsOn.value = app.compose.widget.ComposeHelpers.areNotificationsAllowed(context)
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    // The engine that says phone control's spoken replies, ready while the page's activity lives (DispatchFunction kind 15).
    DisposableEffect(owner, context) { app.actions2.DispatchFunction(15, owner, context).invoke(this) as DisposableEffectResult }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (!status.apiSupported) {
            item { AgentLinkSheet.drawTextLabel("Phone control needs Android 11 or later.", TextStyle.caption, color = PaperType.Faint) }
        }
        item {
            LongSparseCleaner.ListRow(
                if (status.masterEnabled) ButtonVariant.Check else ButtonVariant.Close,
                if (status.masterEnabled) "Phone control is on" else "Phone control is off",
                selected = status.masterEnabled,
                enabled = status.apiSupported,
                onTap = {
                    PhoneControlManager.setMasterEnabled(context, !status.masterEnabled)
                    scope.launch { runCatching { sync.capabilities.sync(context) } }
                },
            )
        }
        item {
            LongSparseCleaner.ListRow(
                if (status.accessibilityEnabled) ButtonVariant.Check else ButtonVariant.ChevronRight,
                if (status.accessibilityEnabled) "Accessibility service is on" else "Turn on Mono in Accessibility settings",
                // On Android 13 and later a service that is still off shows the restricted-settings guide first.
                onTap = { ClipboardPermissionAction(context, restrictedGuide, 0).invoke() },
            )
        }
        if (restrictedGuide.value) {
            item {
                AgentLinkSheet.drawTextLabel(
                    "Android may keep Mono's service greyed out: in Mono's app info, open the menu and allow restricted settings, then turn Mono on in Accessibility.",
                    TextStyle.caption, color = PaperType.Faint,
                )
            }
            item { LongSparseCleaner.ListRow(ButtonVariant.ChevronRight, "Open app info", onTap = { ClipboardPermissionAction(context, restrictedGuide, 2).invoke() }) }
            item { LongSparseCleaner.ListRow(ButtonVariant.ChevronRight, "Open Accessibility settings", onTap = { ClipboardPermissionAction(context, restrictedGuide, 1).invoke() }) }
        }
        item {
            val notifications = app.connection.PermissionGroup("notifications", if (notificationsOn.value) app.connection.PermissionOption.Allowed else app.connection.PermissionOption.TurnOn,
                if (android.os.Build.VERSION.SDK_INT >= 33) listOf(android.Manifest.permission.POST_NOTIFICATIONS) else emptyList())
            LongSparseCleaner.ListRow(if (notificationsOn.value) ButtonVariant.Check else ButtonVariant.ChevronRight, if (notificationsOn.value) "Notifications are on" else "Turn on notifications",
                onTap = { app.actions.ActionLambda(notifications, notificationAsk, context, 17).invoke() })
        }
        val question = ask
        if (question != null) {
            item { AgentLinkSheet.drawTextLabel("Mono asks to use ${question.second}", TextStyle.label, Modifier.padding(top = 8.dp), verbatim = true) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttachmentPicker.SecondaryButton("Deny", { ApprovalGate.answer(question.first, "deny") })
                    AttachmentPicker.SecondaryButton("Once", { ApprovalGate.answer(question.first, "once") })
                    AttachmentPicker.PrimaryButton("Always", { ApprovalGate.answer(question.first, "always") })
                }
            }
        }
        val putBack = removed.value
        if (status.getAllowedApps().isNotEmpty() || putBack != null) {
            item { AgentLinkSheet.drawTextLabel("Allowed apps", TextStyle.label, Modifier.padding(top = 8.dp)) }
            // A tap takes the app off the list (PhoneControlAction 7); the row after it puts it back (SwitchingLambda 14).
            items(status.getAllowedApps().filterIsInstance<ai.pellaro.mono.phonecontrol.AllowedPhoneApp>()) { app ->
                LongSparseCleaner.ListRow(ButtonVariant.Close, app.label, onTap = { PhoneControlAction(context, app, scope, removed, removed, sync, 7).invoke() })
            }
            if (putBack != null) {
                item { LongSparseCleaner.ListRow(ButtonVariant.ChevronRight, "Allow ${putBack.label} again", onTap = { SwitchingLambda(context, putBack, scope, removed, sync, 14).invoke() }) }
            }
        }
        item { AgentLinkSheet.drawTextLabel("History", TextStyle.label, Modifier.padding(top = 8.dp)) }
        if (sessions.isEmpty()) {
            item { AgentLinkSheet.drawTextLabel("Nothing yet.", TextStyle.caption, color = PaperType.Faint) }
        } else {
            items(sessions, key = { it.sessionId }) { s ->
                AgentLinkSheet.drawTextLabel("${s.appName.ifBlank { s.packageName ?: "Phone" }} · ${s.steps.size} steps", TextStyle.body, verbatim = true)
            }
            item { LongSparseCleaner.ListRow(ButtonVariant.Close, "Clear history", onTap = { DismissCardAction(context, { Unit }, 0).invoke() }) }
        }
    }
}
