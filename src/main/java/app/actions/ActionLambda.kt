/*
 * Dispatches a no-argument callback by an integer kind. Each branch casts target, value and extra
 * to the types that kind expects, then updates Compose state, calls a passed-in function, starts
 * an Android activity or launches a coroutine. The kind chosen at construction therefore decides
 * both what the three fields mean and what invoke does. Coroutine branches only launch the work
 * and return; the launched work runs later in the given scope. A field of the wrong type makes its
 * cast throw ClassCastException when invoke runs, not at construction.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.actions3.CommsRepository
import app.actions3.LoadMailboxesAction
import app.actions3.MailboxData
import app.actions3.ThreadItem
import app.chat.CallRef
import app.chat.EntryMatcher
import app.chat.HapticTarget
import app.chat.NavigationState
import app.chat.ReloadAction
import app.chat.SyncManager
import app.connection.PermissionGroup
import app.connection.PermissionOption
import app.files.FileRepository
import app.files2.UndoAction
import app.gestures.ScrollStep
import app.mailbox.ContactCard
import app.shop.OutboundRule
import app.shop.PriceAlertCard
import app.shop.ReviewHoldCard
import app.ui.OutlineDocument
import app.ui.OutlineHeading
import app.work2.SuspendTask
import app.actions2.PhoneActionHandler
import app.chat.ChatTarget
import app.chat.Talk
import app.connection.PermissionsModel
import app.gestures.SwipeItem
import app.office.CallRecord
import app.review.GateOffer
import app.sync.Connecting
import app.sync.Failed
import app.sync.Idle
import app.sync.Pending
import app.sync.SyncJob
import app.sync.SyncStatus
import app.sync.Syncing
import app.tasks.UpdateTask

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.activity.compose.ManagedActivityResultLauncher
/**
 * The three slots have no fixed types; a caller must fill them in the order that kind's branch
 * casts them. For example, kind 7 needs a Context, then a MailboxData, then a MutableState.
 */
class ActionLambda(
    val target: Any?,
    val value: Any?,
    val extra: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * Every branch in this file yields Unit, either by its own return or by the final return after
     * the when.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind not listed below falls into the else branch. That branch treats target as a
        // two-argument function and value and extra as Strings.
        when (this.kind) {
            2 -> {
                val scope = target as CoroutineScope
                val viewModel = value as SyncManager
                val callRecord = extra as CallRecord
                // Kinds 2, 9 and 16 each launch a PhoneActionHandler, passing 2, 16 and 18
                // respectively as its fourth argument. The first two arguments come from this
                // branch's fields, and invoke returns as soon as the block is launched.
                scope.launch(block = PhoneActionHandler(viewModel, callRecord, null, 2) as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                val viewModel = target as SyncManager
                val statusState: State<Any?> = value as MutableState<Any?>
                val invalidState = extra as MutableState<Any?>
                // The UI-side status decides the path. Idle or Failed may start a sync, Pending
                // does nothing, and any other status only sets the invalid flag.
                val status = statusState.value as SyncStatus
                val isIdle = status == Idle
                val pending = Pending
                if (!isIdle && status !is Failed) {
                    if (status != pending) {
                        invalidState.value = true
                    }
                } else {
                    val sync = viewModel.sync
                    val statusFlow = sync.status
                    val latest = statusFlow.value
                    // The sync's own status is checked again because it can differ from the UI
                    // copy. A sync that is already connecting, syncing or pending is left alone.
                    if (latest !is Connecting && latest !is Syncing && latest !is Pending) {
                        // Pending is written before the launch. A later invoke that reaches the
                        // check above therefore sees Pending and launches no second SyncJob.
                        statusFlow.value = pending
                        sync.scope.launch(block = SyncJob(sync, null, 0) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
            5 -> {
                val screen = target as NavigationState
                val callback = value as Function3<Any?, Any?, Any?, Any?>
                val chatTarget = extra as ChatTarget
                // ChatScreenState = NavigationState and ConversationAction = its HapticTarget, as in kind 6;
                // ChatGroupMarker = Talk (MainActivity reopens Talk unless it is already on the stack).
                // With no entries at all, none() is true and the callback fires.
                if (screen.stack.none { it.destination is Talk }) {
                    callback.invoke(chatTarget.key, null, null)
                }
                return Unit
            }
            6 -> {
                // The stack entry leaves the navigation (NavigationState's stack), then onDone runs.
                val screen = target as NavigationState
                val action = value as HapticTarget
                val onDone = extra as Function0<*>
                val id = action.id
                // removeAll drops every entry that EntryMatcher accepts, so all entries for the
                // same id go at once. onDone still runs when nothing matched.
                screen.stack.removeAll(EntryMatcher(id, 0))
                onDone.invoke()
            }
            7 -> {
                val context = target as Context
                val mailbox = value as MailboxData
                val copiedState = extra as MutableState<Any?>
                // Because of as?, a service that is missing or is not a ClipboardManager leaves
                // manager null. No clip is set in that case, yet copiedState still turns true.
                val manager = context.getSystemService("clipboard") as? ClipboardManager
                manager?.setPrimaryClip(ClipData.newPlainText("Northwind mailbox", mailbox.address))
                copiedState.value = true
            }
            8 -> {
                val contact = target as ContactCard
                val email = value as String?
                val context = extra as Context
                val intent = Intent("android.intent.action.INSERT")
                intent.type = "vnd.android.cursor.dir/raw_contact"
                intent.putExtra("name", "Northwind")
                intent.putExtra("phone", contact.phone)
                // The email extra is added only for non-null, non-blank text. An empty or
                // whitespace-only string leaves the email field out of the intent.
                if (email != null && !email.isBlank()) {
                    intent.putExtra("email", email)
                }
                try {
                    // Any Throwable from startActivity is swallowed, for example when no activity
                    // handles the insert intent, and invoke still returns Unit.
                    context.startActivity(intent)
                } catch (ignored: Throwable) {
                }
                return Unit
            }
            9 -> {
                val scope = target as CoroutineScope
                val repository = value as CommsRepository
                val text = extra as String
                scope.launch(block = PhoneActionHandler(repository, text, null, 16) as suspend CoroutineScope.() -> Unit)
            }
            10 -> {
                val scope = target as CoroutineScope
                val repository = value as CommsRepository
                val state = extra as MutableState<*>
                // The state is cast unchecked to MutableState<String>, and the generic type is not
                // checked at runtime. LoadMailboxesAction is invoked with the launched coroutine's
                // own scope.
                scope.launch { LoadMailboxesAction(repository, state as MutableState<String>)(this) }
            }
            // Wraps the value String and the thread item's id into one CallRef and hands it to the
            // one-argument target.
            11 -> {
                (target as Function1<Any?, Any?>).invoke(
                    CallRef(
                        value as String,
                        (extra as ThreadItem).id,
                    ),
                )
            }
            12 -> {
                val onDone = target as Function0<*>
                val jobState: State<Any?> = value as MutableState<Any?>
                val doneState = extra as MutableState<Any?>
                val job = jobState.value as Job?
                if (job != null) {
                    job.cancel(null)
                }
                // doneState turns true before onDone runs, so the callback already reads the state
                // as done. A null job skips the cancel above.
                doneState.value = true
                onDone.invoke()
            }
            13 -> {
                val onDismiss = target as Function0<*>
                val scope = value as CoroutineScope
                val offset = extra as MutableFloatState
                // The threshold is strict: an offset of 44.5 dismisses, while 44.0 or 30.0
                // launches ScrollStep on the same offset state instead.
                if (offset.floatValue > 44.0f) {
                    onDismiss.invoke()
                } else {
                    scope.launch(block = ScrollStep(offset, null, 0) as suspend CoroutineScope.() -> Unit)
                }
                return Unit
            }
            14 -> {
                val item = target as SwipeItem
                val selectedState = value as MutableState<Any?>
                val openState = extra as MutableState<Any?>
                selectedState.value = item
                openState.value = false
            }
            15 -> {
                val onDismiss = target as Function0<*>
                val visibleState = value as MutableState<Any?>
                val offset = extra as MutableFloatState
                // Both conditions must hold. With visible false and offset 150 the sheet
                // dismisses, while visible true at 150, or false at 100, snaps the offset back to
                // 0. visibleState must hold a Boolean, or the cast fails.
                if (!(visibleState.value as Boolean) && offset.floatValue > 140.0f) {
                    onDismiss.invoke()
                } else {
                    offset.floatValue = 0.0f
                }
                return Unit
            }
            16 -> {
                val scope = target as CoroutineScope
                val model = value as PermissionsModel
                val option = extra as PermissionOption
                scope.launch(block = PhoneActionHandler(model, option, null, 18) as suspend CoroutineScope.() -> Unit)
            }
            17 -> {
                val group = target as PermissionGroup
                val launcher = value as ManagedActivityResultLauncher<Array<String>, *>
                val context = extra as Context
                val mode = group.mode
                val permissions = group.permissions
                // The system request is launched only in TurnOn mode with at least one permission.
                // An empty list, or any other mode, opens a settings screen instead.
                if (mode == PermissionOption.TurnOn && !permissions.isEmpty()) {
                    launcher.launch(permissions.toTypedArray())
                } else {
                    val key = group.key
                    val intent: Intent
                    // Only the key "notifications" opens the app's notification settings, with the
                    // package name passed as an extra. Every other key opens the app details
                    // screen, addressed by a package: URI built from the same name.
                    if (key == "notifications") {
                        intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    } else {
                        intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.data = Uri.fromParts("package", context.packageName, null)
                    }
                    intent.addFlags(268435456)
                    try {
                        // As in kind 8, a failed startActivity is swallowed, so nothing opens and
                        // no error reaches the caller.
                        context.startActivity(intent)
                    } catch (ignored: Throwable) {
                    }
                }
                return Unit
            }
            18 -> {
                val heading = target as OutlineHeading
                val selectedState = value as MutableState<Any?>
                val otherState = extra as MutableState<Any?>
                // Sets the chosen heading and clears the other state to null in the same call.
                selectedState.value = heading
                otherState.value = null
            }
            19 -> {
                val share = target as Function2<Any?, Any?, Any?>
                val heading = value as OutlineHeading
                val document = extra as OutlineDocument
                val title = heading.title
                val text = document.bodySegment(heading)
                // Text over 900 characters is cut to its first 900, trailing whitespace is
                // trimmed, and an ellipsis is appended. So 1,000 characters give at most 901,
                // while exactly 900 characters are sent unchanged.
                share.invoke(
                    title,
                    if (text.length > 900) text.take(900).trimEnd() + "\u2026" else text
                )
            }
            20 -> {
                // The files list's Undo (FileEntry = app.files2.UndoAction; app.chat.SyncTask case 1 = the
                // first commit's ReloadAction, which runs the undo).
                val fileRepository = target as FileRepository
                val scope = value as CoroutineScope
                val entry = extra as UndoAction
                // clearUndo runs on the caller's thread before the launch, so the undo is already
                // gone when the reload coroutine starts.
                fileRepository.clearUndo()
                scope.launch { ReloadAction(entry).run() }
            }
            23 -> {
                val send = target as Function3<Any?, Any?, Any?, Any?>
                val request = value as PriceAlertCard
                // The draft is trimmed first, so "  hi " is compared and sent as "hi", and
                // whitespace-only text counts as empty.
                val text = ((extra as MutableState<Any?>).value as String).trim()
                // null replaces the text when it is empty or equals request.draftSmsText.
                send.invoke(request, "send_sms", if (text.length <= 0 || text == request.draftSmsText) null else text)
            }
            // Passes the card, the action name "send_suggestion" and the extra String to the
            // three-argument target, unchanged.
            24 -> {
                (target as Function3<Any?, Any?, Any?, Any?>).invoke(value as ReviewHoldCard, "send_suggestion", extra as String)
            }
            25 -> {
                val offer = target as GateOffer
                val submit = value as Function4<Any?, Any?, Any?, Any?, Any?>
                val promptState = extra as MutableState<Any?>
                // If the offer has a comment or a rating and no prompt is showing, the first
                // invoke only raises the prompt. A later invoke with the prompt showing submits
                // with action "review". An offer with a blank comment and a null rating submits at
                // once.
                if (!(promptState.value as Boolean) && (!offer.comment.isBlank() || offer.rating != null)) {
                    promptState.value = true
                } else {
                    submit.invoke(offer, "review", null, null)
                }
                return Unit
            }
            26 -> {
                val scope = target as CoroutineScope
                val viewModel = value as SyncManager
                val request = extra as OutboundRule
                // SuspendTask gets 3 as its last argument; as with the other launches, only
                // scheduling happens here.
                scope.launch(block = SuspendTask(viewModel, request, null, 3) as suspend CoroutineScope.() -> Unit)
            }
            27 -> {
                val onResult = target as Function1<Any?, Any?>
                val viewModel = value as SyncManager
                val task = extra as UpdateTask
                // Kinds 27 and 28 both use viewModel.taskFormatter; kind 28 also passes task.label
                // as a second argument.
                onResult.invoke(viewModel.taskFormatter.format(task))
            }
            28 -> {
                val onResult = target as Function2<Any?, Any?, Any?>
                val viewModel = value as SyncManager
                val task = extra as UpdateTask
                onResult.invoke(viewModel.taskFormatter.format(task), task.label)
            }
            else -> {
                (target as Function2<Any?, Any?, Any?>).invoke(value as String, extra as String)
            }
        }
        return Unit
    }
}
