package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import app.chat.ChatGroupMarker
import app.chat.ChatScreenState
import app.chat.ChatTarget
import app.chat.ConversationAction
import app.chat.SyncManager
import app.connection.PermissionOption
import app.connection.PermissionsModel
import app.gestures.SwipeItem
import app.actions3.CommsRepository
import app.actions3.LoadMailboxesAction
import app.mailbox.MailboxInfo
import app.office.CallRecord
import app.actions2.PhoneActionHandler
import app.office.Strings
import app.ui.OutlineDocument
import app.ui.OutlineHeading
import app.review.GateOffer
import app.review.ReviewRequest
import app.review.SendRequest
import app.review.Suggestion
import app.sync.Connecting
import app.sync.Failed
import app.sync.Idle
import app.sync.Pending
import app.sync.SyncJob
import app.sync.SyncStatus
import app.sync.Syncing
import app.tasks.UpdateTask
import app.work2.SuspendTask
import java.util.concurrent.atomic.AtomicInteger
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.activity.compose.ManagedActivityResultLauncher

// The rest of app.actions.ActionLambda (it builds in src/main): the kinds that wait, and the constructor of kind 21.
// - 4, 21 (and its constructor), 22: Compose internals (foundation's bring-into-view; the composer's slot writer and
//   reader), checked by their messages and members; 0 and 1: library internals under names library-names.md doesn't map.
// - the others: no file builds them, and they rest on names that stand in no file under any name (searched by the
//   argument shapes of their calls), whose members or bodies no caller tells: 2, 9, 16 on PhoneActionHandler cases 2,
//   16, 18 (only the arguments are known: SyncManager with app.office.CallRecord, CommsRepository with a text,
//   PermissionsModel with a PermissionOption); 3 on app.sync's five statuses (Idle, Pending, Connecting, Syncing,
//   Failed: no status type in the tree has them; the brain sync's are Idle, Syncing, Offline, Wiped), SyncManager.sync
//   and SyncJob; 5 on ChatTarget and ChatGroupMarker (its ChatScreenState and ConversationAction are NavigationState
//   and its HapticTarget, as in kind 6); 14 SwipeItem, 25 GateOffer, 27 and 28 UpdateTask and SyncManager.taskFormatter.
class ActionLambda(
    val target: Any?,
    val value: Any?,
    val extra: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * The secondary constructor always builds kind 21. extraLocals is accepted but not stored.
     */
    constructor(
        composer: Composer,
        context: t1.a_2,
        locals: s1.y1_2,
        extraLocals: s1.t0_2
    ) : this(composer, context, locals, 21)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val callback = target as Callback
                val state = value as MessageState
                val ref = extra as kotlin.jvm.internal.t_2
                // The callback runs before the counter is touched.
                callback.run()
                val counter: AtomicInteger = state.counter as SequenceCounter
                // The tag compared is (current ushr 27) and 0xf, so it always lies in 0..15. An
                // expected value outside that range never matches, and the counter is then never
                // decremented.
                val expected = ref.i
                var current: Int
                // Decrements the counter only while the 4-bit tag at bit 27 matches the expected one.
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if (((current ushr 27) and 0xf) == expected) current - 1 else current))
                return Unit
            }
            1 -> {
                val derived = target as s1.d0_2
                val owner = value as b1.d0_2
                val config = extra as b1.c_2
                val current = derived.value as b1.j_2
                val adapter = c1.a1_2((owner.e.e as c1.e0_2).value as j9.d_2, current)
                return b1.m_2(owner, current, config, adapter)
            }
            2 -> {
                val scope = target as CoroutineScope
                val viewModel = value as SyncManager
                val callRecord = extra as CallRecord
                scope.launch(block = PhoneActionHandler(viewModel, callRecord, null, 2) as suspend CoroutineScope.() -> Unit)
            }
            3 -> {
                val viewModel = target as SyncManager
                val statusState: State<Any?> = value as MutableState<Any?>
                val invalidState = extra as MutableState<Any?>
                val status = statusState.value as SyncStatus
                val isIdle = status == Idle
                val pending = Pending
                // Idle and Failed fall to the else branch and may start a sync. Pending does
                // nothing. Any other status only sets invalidState.
                if (!isIdle && status !is Failed) {
                    if (status != pending) {
                        invalidState.value = true
                    }
                } else {
                    val sync = viewModel.sync
                    val statusFlow = sync.status
                    val latest = statusFlow.value as SyncStatus
                    // The flow's current value is read again, because statusState may lag it. No
                    // second job starts while the flow shows Connecting, Syncing or Pending.
                    if (latest !is Connecting && latest !is Syncing && latest !is Pending) {
                        // Status moves to Pending before the job is launched.
                        statusFlow.j(null, pending)
                        sync.scope.launch(block = SyncJob(sync, null, 0) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
            4 -> {
                val node = target as d1.g_2
                val rect = d1.g_2.N0(node, value as e3.h1_2, extra as e3.h0_2)
                val result: Rect?
                if (rect != null) {
                    val coordinator = node.w
                    if (b4.l_2.a(coordinator.C, 0L)) {
                        y0.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    result = rect.j(coordinator.Q0(rect, coordinator.C, 0L) xor -0x7fffffff80000000L)
                } else {
                    result = null
                }
                return result
            }
            5 -> {
                val screen = target as ChatScreenState
                val callback = value as Function3<Any?, Any?, Any?, Any?>
                val chatTarget = extra as ChatTarget
                // With no entries at all, none() is true and the callback fires.
                if (screen.entries.none { (it as ConversationAction).kind is ChatGroupMarker }) {
                    callback.invoke(chatTarget.key, null, null)
                }
                return Unit
            }
            9 -> {
                val scope = target as CoroutineScope
                val repository = value as CommsRepository
                val text = extra as String
                scope.launch(block = PhoneActionHandler(repository, text, null, 16) as suspend CoroutineScope.() -> Unit)
            }
            14 -> {
                val item = target as SwipeItem
                val selectedState = value as MutableState<Any?>
                val openState = extra as MutableState<Any?>
                selectedState.value = item
                openState.value = false
            }
            16 -> {
                val scope = target as CoroutineScope
                val model = value as PermissionsModel
                val option = extra as PermissionOption
                scope.launch(block = PhoneActionHandler(model, option, null, 18) as suspend CoroutineScope.() -> Unit)
            }
            21 -> {
                // Runs with the given context and locals swapped in, restoring the previous ones afterwards.
                val composer = target as Composer
                val context = value as t1.a_2
                val locals = extra as s1.y1_2
                val writer = composer.M
                val previousContext = writer.b
                try {
                    writer.b = context
                    val previousLocals = composer.G
                    val previousO = composer.o
                    val previousV = composer.v
                    // o and v are cleared for the duration. The nested finally blocks restore G,
                    // o, v and then b, in reverse order of setting.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = locals
                        val previousFlag = writer.e
                        try {
                            writer.e = false
                            throw NullPointerException()
                        } finally {
                            writer.e = previousFlag
                        }
                    } finally {
                        composer.G = previousLocals
                        composer.o = previousO
                        composer.v = previousV
                    }
                } finally {
                    writer.b = previousContext
                }
            }
            22 -> {
                val anchor = target as s1.a_2?
                val reader = value as s1.c2_2
                val tracker = extra as t1.k0_2
                // With a null anchor, the reader is not moved. Otherwise it moves by c(anchor)
                // minus t.
                if (anchor != null) {
                    reader.a(reader.c(anchor) - reader.t)
                }
                val current = reader.t
                var group: Int? = null
                val entries = o7.b_2.C(reader, null, current, null)
                val last = r8.l_2.C0(entries) as f2.c_2?
                if (last != null) {
                    group = last.b
                }
                var pending = tracker.b(group)
                // The first pending entry is rebuilt with its key and the group taken from the
                // last entry read, ahead of the rest.
                if (group != null && !pending.isEmpty()) {
                    val first = r8.l_2.t0(pending) as f2.c_2
                    val rest = pending.drop(1)
                    val firstKey = first.a
                    pending = rest + (listOf(f2.c_2(firstKey, null, group)))
                }
                return f2.a_2(pending + entries)
            }
            25 -> {
                val offer = target as GateOffer
                val submit = value as Function4<Any?, Any?, Any?, Any?, Any?>
                val promptState = extra as MutableState<Any?>
                // While the prompt is not yet shown, an offer with a comment or a rating shows the
                // prompt instead of submitting. Once promptState is true, the next call submits.
                if (!(promptState.value as Boolean) && (!offer.comment.isBlank() || offer.rating != null)) {
                    promptState.value = true
                } else {
                    submit.invoke(offer, "review", null, null)
                }
                return Unit
            }
            27 -> {
                val onResult = target as Function1<Any?, Any?>
                val viewModel = value as SyncManager
                val task = extra as UpdateTask
                onResult.invoke(viewModel.taskFormatter.format(task))
            }
            28 -> {
                val onResult = target as Function2<Any?, Any?, Any?>
                val viewModel = value as SyncManager
                val task = extra as UpdateTask
                // Same as kind 27, but task.label is passed as well.
                onResult.invoke(viewModel.taskFormatter.format(task), task.label)
            }
        }
        return Unit
    }
}
