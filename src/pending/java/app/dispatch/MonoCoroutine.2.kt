/*
 * Holds further bodies of the same caseIndex dispatch, reading captured0 to captured2 and the
 * receiver in the same way. Case 14 is a flow body: case 15 wraps a new case-14 instance in flow()
 * and collects it, so the talk stream is fetched only while case 15 collects. Case 5 suspends a
 * caller until its rectangle is brought into view, keeping a queue of pending requests whose
 * continuations it resumes or cancels. Cases 21, 22 and 24 turn snapshot state or a flow into
 * state values. Case 25 keeps a producer open until it closes and then releases its listener.
 */
package app.dispatch
import android.app.Activity
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.snapshotFlow
import app.approvals.Approval
import app.callbacks.CallbackRelease
import app.calls.CallSettings
import app.calls.CallSettingsRepository
import app.calls.StreamForwarder
import app.core.AccountManager
import app.core.ChildBounds
import app.core.Notice
import app.core.TalkClient
import app.display.LayoutBackend
import app.frames.FrameLoop
import app.frames.ValueSource
import app.gestures.EventSink
import app.gestures.InputEvent
import app.layout.LayoutInfo
import app.layout.RectSource
import app.main.EventCollector
import app.main.PendingTracker
import app.main.ShopLink
import app.main.StateCollector
import app.main.ValueCollector
import app.motion.MotionState
import app.model2.HttpMethod
import app.platform.PlatformConfig
import app.platform.SnapshotSync
import app.reads.SnapshotRead
import app.relocation.RelocationNode
import app.snapshot.GlobalSnapshot
import app.talk.TalkSession
import app.paint.Localizer
import app.ui.Motion
import app.ui.Panel
import app.ui.Strings
import app.values.StateRead
import app.viewport.ViewRequest
import app.widgets.PendingChange
import app.widgets.QueueRemoval
import app.window.LayoutListener
import app.window.LayoutTracker
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

// The rest of MonoCoroutine (src/main/java/app/dispatch/MonoCoroutine.kt): what waits here, kind by kind, and why.
// Kind 2 is a second copy of the built CheckoutRepository.openManage (the same GET …/account/web-manage?return=app,
// the same https check, notice and browser open; its AccountManager is the checkout).
// Kinds 14 and 15 are a second copy of the built talk stream (MonoApi.streamTalk, GET …/talk/{id}/stream, read by
// app.talk.TalkSyncRetry with its TalkEventReducer).
// Kinds 5, 11 and 21–26 and the constructor for 22 are library internals with no caller: foundation's
// bring-into-view queue, the runtime's global-snapshot apply loop, produceState/snapshotFlow collectors, a frame
// loop, collectAsState's flow collection, window's layout-info listener and kotlinx's ChannelFlow emitAll; the last
// branch (an input event sent into a sink, then a handle disposed) is of the same kind: no project file names its
// EventSink or InputEvent.
// Kinds 3, 6, 7 (the live event stream, SyncManager.startBackgroundSync) and 16–20 build in src/main.
class MonoCoroutine {
    /**
     * Places the animatable in captured0, leaves captured1 null and the source in captured2 under
     * index 22, which is exactly the layout case 22 reads.
     */
    constructor(source: ValueSource, animatable: Animatable<Float, AnimationVector1D>) :
        this(animatable, null, source, 22)

    override suspend fun invoke(receiver: Any?) {
        when (caseIndex) {
            // The portal opens only for a non-blank https URL. A failed request, a missing url
            // field or any other scheme sets the notice instead.
            2 -> {
                val account = captured1 as AccountManager
                val response = runCatching {
                    account.api.request(HttpMethod.GET, "/api/mono/v1/account/web-manage?return=app")
                }.getOrNull()
                val url = (response?.get("url") as? JsonPrimitive)?.contentOrNull
                if (url == null || url.isBlank() || !url.startsWith("https://")) {
                    account.messages.value = Notice("Couldn't open billing portal right now.")
                } else {
                    AccountManager.openUrl(captured2 as Context, url)
                }
            }
            5 -> {
                val node = captured0 as RelocationNode
                val viewport = node.viewport
                val bounds = ChildBounds(node, captured1 as LayoutInfo, captured2 as RectSource)
                val rect = bounds.invoke()
                // Suspends only when the child has bounds that are not fully visible; otherwise
                // the call returns at once.
                if (rect != null && !viewport.isFullyVisible(rect)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = ViewRequest(bounds, continuation)
                        val queue = viewport.requestQueue
                        val requests = queue.requests
                        val requestBounds = bounds.invoke()
                        // The bounds are read again inside the suspension; if they are gone by
                        // then, the caller is resumed without queueing.
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // The cancellation handler is registered before the request is queued,
                            // so a cancelled caller can be removed from the queue.
                            continuation.invokeOnCancellation(QueueRemoval(14, queue, request))
                            // Queue behind a pending request that already covers this one; cancel
                            // pending requests that this one neither covers nor overlaps.
                            var queued = false
                            // Scans from newest to oldest. For a new rect (0,0,10,10): an existing
                            // (0,0,20,20) intersects to the new rect, so the request goes right
                            // after it. An existing (2,2,4,4) intersects to itself and is kept. An
                            // existing (5,5,15,15) intersects to neither, so it and every later
                            // request are cancelled.
                            for (index in requests.size - 1 downTo 0) {
                                val otherBounds = requests.content[index]!!.bounds.invoke()
                                if (otherBounds != null) {
                                    val intersection = requestBounds.intersect(otherBounds)
                                    if (intersection == requestBounds) {
                                        requests.add(index + 1, request)
                                        queued = true
                                        break
                                    }
                                    if (intersection != otherBounds) {
                                        val cause = CancellationException(
                                            "bringIntoView call interrupted by a newer, non-overlapping call"
                                        )
                                        for (i in requests.size - 1 downTo index) {
                                            requests.content[i]!!.continuation.cancel(cause)
                                        }
                                    }
                                }
                            }
                            // With no pending request containing it, the request goes to the front
                            // of the queue.
                            if (!queued) {
                                requests.add(0, request)
                            }
                            // The animation starts only when none is running; a running one keeps
                            // working through the queue it already has.
                            if (!viewport.animating) {
                                viewport.startAnimation(0L)
                            }
                        }
                    }
                }
            }
            11 -> {
                (captured2 as Channel<Unit>).consumeEach {
                    SnapshotSync.sent.set(false)
                    // The modified set is read under the global lock; the snapshot advances only
                    // when that set is non-null and not empty.
                    val changed = synchronized(GlobalSnapshot.lock) {
                        val modified = GlobalSnapshot.current.modified
                        modified != null && modified.isNotEmpty()
                    }
                    if (changed) {
                        GlobalSnapshot.advance()
                    }
                }
            }
            14 -> {
                // The receiver is the flow's collector, and each streamed item is passed on
                // through StreamForwarder.
                val collector = receiver as FlowCollector<Any?>
                (captured1 as TalkClient).api
                    .stream(HttpMethod.GET, "/api/mono/v1/talk/" + (captured2 as String) + "/stream")
                    .collect(StreamForwarder(collector, 0))
            }
            15 -> {
                val id = captured2 as String
                val session = captured1 as TalkSession
                val collector = receiver as FlowCollector<Any?>
                val received = ArrayList<Any?>()
                try {
                    // The events gathered in received are shared with EventCollector. Any
                    // exception from the stream or the collector ends this flow normally rather
                    // than failing downstream.
                    flow<Any?>(MonoCoroutine(session.client as TalkClient, id, 14))
                        .collect(EventCollector(received, collector, session, id, 2))
                } catch (e: Exception) {
                    // A failed stream ends the collection quietly.
                }
            }
            21 -> {
                val scope = receiver as ProduceStateScope<Any?>
                val motion = captured1 as MotionState
                // snapshotFlow emits again whenever the motion state read by SnapshotRead changes,
                // and each value goes into the produced state.
                snapshotFlow(SnapshotRead(motion, 12))
                    .collect(StateCollector(scope, motion, captured2 as MutableState<Any?>, 1))
            }
            22 -> {
                val scope = receiver as CoroutineScope
                val animatable = captured0 as Animatable<Float, AnimationVector1D>
                // Each change of the source's read value reaches ValueCollector, which gets the
                // animatable and the receiver scope.
                snapshotFlow(StateRead(captured2 as ValueSource, 1))
                    .collect(ValueCollector(3, animatable, scope))
            }
            23 -> {
                (captured1 as FrameLoop).run(receiver as CoroutineScope, captured2 as PlatformConfig)
            }
            24 -> {
                val scope = receiver as ProduceStateScope<Any?>
                val source = captured2 as Flow<Any?>
                val context = captured1 as CoroutineContext
                // With an empty context the flow is collected in the caller's context; otherwise
                // collection, including each write to scope.value, runs inside withContext.
                if (context == EmptyCoroutineContext) {
                    source.collect { scope.value = it }
                } else {
                    withContext(context) {
                        source.collect { scope.value = it }
                    }
                }
            }
            25 -> {
                val producer = receiver as ProducerScope<Any?>
                val tracker = captured1 as LayoutTracker
                // The listener pushes into the producer; awaitClose suspends until the channel
                // closes or is cancelled, then runs CallbackRelease with the tracker and listener.
                val listener = LayoutListener(producer)
                (tracker.backend as LayoutBackend).register(captured2 as Activity, androidx.credentials.b_2(), listener)
                producer.awaitClose(CallbackRelease(19, tracker, listener))
            }
            26 -> {
                val collector = captured1 as FlowCollector<Any?>
                // The channel flow is produced in the receiver's scope, and all its elements are
                // emitted to the captured collector.
                collector.emitAll((captured2 as ChannelFlow<Any?>).produceImpl(receiver as CoroutineScope))
            }
            else -> {
                (captured0 as EventSink).send(captured1 as InputEvent)
                (captured2 as DisposableHandle?)?.dispose()
            }
        }
    }
}
