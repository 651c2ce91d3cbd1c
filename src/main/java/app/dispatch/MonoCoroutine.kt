/*
 * Runs one of several coroutine bodies, chosen by caseIndex, as a single suspend function object.
 * The three captured slots carry whatever that body needs and are cast only when it runs, so a
 * body fails with a cast error if it is built with values of the wrong type. Bodies that loop for
 * the coroutine's lifetime (7 and 19) take the receiver as their CoroutineScope and stop when it
 * is no longer active. The shorter constructors fill the leading slots with null, which is what
 * case 28 relies on.
 */
package app.dispatch

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.actions2.EmailChallenge
import app.actions2.SignedIn
import app.actions3.CommsRepository
import app.actions3.NumberPageData
import app.chat.CollectorLambda
import app.chat.PendingHandStore
import app.chat.SyncManager
import app.compose.ItemStore
import app.connection.AgentAsk
import app.design.Motion
import app.execution.TaskExecutor
import app.items.ItemRef
import app.local.LocalInbox
import app.main.ShopLink
import app.model.Matter
import app.model2.ApiClient
import app.model2.HttpMethod
import app.paint.AppLanguage
import app.paint.Localizer
import app.tasks.ScheduledTask
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Suspend bodies for the app's coroutines; [caseIndex] selects the body, which reads the
 * captured values and the receiver it is invoked with.
 */
class MonoCoroutine(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    completion: Continuation<*>?,
    val caseIndex: Int,
) : suspend (Any?) -> Unit {

    /**
     * Used when no completion continuation is supplied; all three slots are kept exactly as given.
     */
    constructor(captured0: Any?, captured1: Any?, captured2: Any?, caseIndex: Int) : this(captured0, captured1, captured2, null, caseIndex)

    /**
     * Leaves captured0 null, so a body built this way that tests captured0, as case 28 does, takes
     * its null branch.
     */
    constructor(captured1: Any?, captured2: Any?, caseIndex: Int) : this(null, captured1, captured2, caseIndex)

    /**
     * Leaves both captured0 and captured1 null; only bodies that ignore those slots can be built
     * this way.
     */
    constructor(captured2: Any?, caseIndex: Int) : this(null, null, captured2, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        // An index with no branch here does nothing, because this when has no else.
        when (caseIndex) {
            // The animatable rises to 1 over 210 ms, the state is swapped to captured1 at the
            // peak, then it falls back to 0, so the new value first shows while the animation is
            // at full value.
            0 -> {
                val animatable = captured0 as Animatable<Float, AnimationVector1D>
                animatable.animateTo(1.0f, Motion.tween(210))
                (captured2 as MutableState<Any?>).value = captured1
                animatable.animateTo(0.0f, Motion.tween(210))
            }
            1 -> {
                // account.purchase is the checkout's Play purchase (CheckoutRepository.startGoogleCheckout).
                val viewModel = captured0 as SyncManager
                viewModel.navigator.startGoogleCheckout(captured1 as android.app.Activity, (captured2 as app.actions2.ActivityTaskConfig).id)
            }
            3 -> {
                // The first commit's app.core.Cooldown is the sign-in's email challenge: the count is of the seconds
                // until a new code may be sent (resend_at_ms), the resend wait of the compiled drawEmailCodeForm.
                val cooldown = captured1 as EmailChallenge? ?: return
                // Worked example: with resendAtMs 2 500 ms ahead, ceil(2.5) gives 3, then about 2,
                // then 1, then 0, one write per second. The loop breaks right after writing 0, so
                // the state always finishes at zero; a time already past is clamped from a
                // negative count to 0.
                while (true) {
                    var seconds = ceil((cooldown.resendAtMs - System.currentTimeMillis()) / 1000.0).toInt()
                    if (seconds < 0) {
                        seconds = 0
                    }
                    (captured2 as MutableIntState).intValue = seconds
                    if (seconds <= 0) {
                        break
                    }
                    delay(1000L)
                }
            }
            4 -> {
                // account.changePlan is the checkout's Play plan change (CheckoutRepository.changePlan), and the
                // first commit's app.core.PlanOption is the plan-change card's ActivityTaskOption (DeferredAction kind 4).
                val viewModel = captured0 as SyncManager
                viewModel.navigator.changePlan(captured1 as android.app.Activity, (captured2 as app.actions2.ActivityTaskOption).id)
            }
            6 -> {
                val viewModel = captured0 as SyncManager
                viewModel.deviceActions.call(captured1 as String, captured2 as JsonObject)
            }
            7 -> {
                // The receiver must be a CoroutineScope; cancelling that scope is the only way
                // this loop ends.
                val scope = receiver as CoroutineScope
                val viewModel = captured2 as SyncManager
                // The failure count lives outside the loop, so it survives reconnects and is
                // shared with the collector, which receives the same holder along with the cursor
                // and its prefs key.
                val failures = Ref.IntRef()
                while (scope.isActive) {
                    // The session's user is the signed-in device (the id the server keeps the session's cursor under).
                    val userId = (viewModel.api.auth.authStateFlow.value as? SignedIn)?.deviceId.orEmpty()
                    // With no login or an empty device id, nothing is fetched and the check
                    // repeats every 3 seconds.
                    if (viewModel.isLoggedIn && userId.length != 0) {
                        // The cursor is stored per device, so each signed-in device resumes from
                        // its own saved position, starting at 0 when none is saved.
                        val key = "mono.events.after.$userId"
                        val cursor = Ref.IntRef()
                        cursor.element = viewModel.prefs.getInt(key, 0)
                        try {
                            viewModel.liveEvents.since(cursor.element, userId)
                                .collect(CollectorLambda(failures, cursor, viewModel, key, 0))
                        } catch (e: Exception) {
                            // Only a thrown exception increments the count here; a stream that
                            // ends normally leaves it as the collector left it.
                            failures.element++
                        }
                        if (!scope.isActive) {
                            break
                        }
                        // Back off exponentially with the number of failures, capped at 30 seconds.
                        var attempts = failures.element
                        var backoff: Long
                        // Worked delays: 0 failures gives 200 ms, 1 gives 2 s, 3 gives 8 s, and 5
                        // or more gives 32 s, which the cap cuts to 30 s. The cap is only reached
                        // because attempts stop at 5.
                        if (attempts == 0) {
                            backoff = 200L
                        } else {
                            if (attempts > 5) {
                                attempts = 5
                            }
                            backoff = (1L shl attempts) * 1000L
                            if (backoff > 30000L) {
                                backoff = 30000L
                            }
                        }
                        delay(backoff)
                    } else {
                        delay(3000L)
                    }
                }
            }
            8 -> {
                val viewModel = captured0 as SyncManager
                viewModel.shop.open((captured1 as ShopLink).id, captured2 as String)
            }
            9 -> {
                val id = (captured1 as Matter).matterId
                val tracker = captured0 as PendingHandStore
                // Waits 4 seconds, then drops the job entry for this matter before resolving it,
                // so the registry no longer lists it while it resolves.
                delay(4000L)
                tracker.cacheJobRegistry.remove(id)
                tracker.resolveMatter(captured2 as SyncManager, id)
            }
            10 -> {
                val tracker = captured0 as PendingHandStore
                tracker.resolveMatter(captured2 as SyncManager, captured1 as String)
            }
            12 -> {
                val repository = captured0 as CommsRepository
                // The page's isActive flag chooses the routing: true sends every caller to mono,
                // false puts people in the book through to the user first.
                val answerEveryone = (captured1 as NumberPageData).isActive
                val settings = repository.uiState.value.number
                val status: String
                // Without loaded number settings no update is sent, and the status is UNAVAILABLE;
                // in the other branches the status is whatever repository.update returns.
                if (settings == null) {
                    status = "UNAVAILABLE"
                } else if (answerEveryone) {
                    status = repository.update(
                        buildJsonObject {
                            putJsonObject("who_answers") {
                                put("people_in_book", "mono")
                                put("others", "mono")
                            }
                        }
                    )
                } else {
                    // The number calls already go to is preferred; otherwise the first of
                    // the user's own numbers is used.
                    val phone = settings.forwardTo ?: settings.ownNumbers.firstOrNull()
                    // With neither a forwarding number nor any own number, nothing is sent and the
                    // state flag is set to true. Any other status sets it to false.
                    if (phone == null) {
                        status = "NEEDS_OWN_PHONE"
                    } else {
                        status = repository.update(
                            buildJsonObject {
                                putJsonObject("who_answers") {
                                    put("people_in_book", "you_first")
                                    put("others", "mono")
                                }
                                put("forward_to", phone)
                            }
                        )
                    }
                }
                (captured2 as MutableState<Boolean>).value = status == "NEEDS_OWN_PHONE"
            }
            13 -> {
                val repository = captured0 as CommsRepository
                val number = captured2 as String
                // Every entry equal to the number is dropped. If it is not in the list, the
                // unchanged list is still sent.
                val remaining = ((captured1 as NumberPageData).blocked as Iterable<String>)
                    .filter { it != number }
                repository.setBlockedNumbers(remaining)
            }
            // Saves the item under its id with a null second argument and the captured list.
            16 -> {
                (captured0 as ItemStore).save((captured1 as ItemRef).id, null, captured2 as ArrayList<*>)
            }
            17 -> {
                (captured0 as ItemStore).remove((captured1 as ItemRef).id)
                (captured2 as () -> Unit).invoke()
            }
            // onFinish runs in the finally block, so it runs even when onStart or execute throws.
            // If onStart throws, execute is skipped.
            18 -> {
                val task = captured1 as ScheduledTask
                try {
                    task.onStart?.invoke()
                    (captured2 as TaskExecutor).execute(task)
                } finally {
                    task.onFinish?.invoke()
                }
            }
            19 -> {
                val scope = receiver as CoroutineScope
                val stop = captured1 as Job
                // The 2-second wait comes before each poll, and stop is checked again after it, so
                // a completed job ends the loop without one more request.
                while (scope.isActive && !stop.isCompleted) {
                    delay(2000L)
                    if (stop.isCompleted) {
                        break
                    }
                    // This is a long poll: the server is asked to wait 8 seconds and the client
                    // allows 20. Any failure becomes null, so nothing is handled and polling goes
                    // on after the next wait.
                    val message = runCatching {
                        (captured2 as ApiClient).requestJson(
                            HttpMethod.GET,
                            "/api/mono/v1/local/inbox",
                            queryParams = mapOf("wait" to "8", "role" to "phone_control"),
                            timeoutSeconds = 20L,
                        )
                    }.getOrNull()
                    if (message != null) {
                        LocalInbox.handle(message)
                    }
                }
            }
            20 -> {
                // The access request is an agent's ask (the shell's AccessRequestDialog shows it).
                val viewModel = captured0 as SyncManager
                // The device actions are prepared with the context before the ask is answered
                // "allow".
                viewModel.deviceActions.prepare(captured1 as Context)
                viewModel.respond((captured2 as AgentAsk).askId, "allow")
            }
            27 -> {
                val viewModel = captured0 as SyncManager
                // The message is set only when undoReset returns true; "Link restored" is used
                // when no translation is found.
                if (viewModel.shop.undoReset()) {
                    val text = Localizer.translate("shop.reset.undone", arrayOf<Any>(), captured1 as AppLanguage)
                    (captured2 as MutableState<String>).value = text ?: "Link restored"
                }
            }
            28 -> {
                // The shop link loads only when captured0 is null, as it is when the
                // three-argument constructor builds this body.
                if (captured0 == null) {
                    (captured1 as SyncManager).shop.load(captured2 as String)
                }
            }
        }
    }
}
