/*
 * Routes suspend callbacks by `kind`: scrolling to an item, loading a card page into a prompt, or
 * ticking a seconds counter. Kinds 1 and the default compare `generation` with the owner's current
 * generation after each suspension, so work from a superseded run changes no state. Kind 1 also
 * restarts the session timeout after publishing a prompt. Kind 0 passes `generation` straight to
 * the scroll call.
 */
package app.callbacks

import app.card.CardException
import app.card.CardPhase
import app.card.CardPrompt
import app.card.CardSession
import app.card.CardSessionState
import app.card.NeedsSignInException
import app.card.SessionTimeoutTask
import app.card.CardRepository
import app.chat.UiState
import app.layout.ItemScroller
import app.scroll.ScrollSession
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.google.android.gms.internal.auth.p0_2
/**
 * `completion` is accepted for the coroutine calling shape but is not kept.
 */
class SuspendLambdaDispatcher(
    val target: Any?,
    val generation: Int,
    completion: Continuation<Any?>?,
    val kind: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p1 as ScrollSession
                val state = target as ApprovalTier
                // Wraps the scroll session and list state in a `SnapshotPage` and scrolls using
                // the density from the current measure result.
                val scrollScope = SnapshotPage(0, scope, state)
                val density = (state.measureResultState.value as LifecycleDispatcher).density
                ItemScroller.scrollToItem(scrollScope, generation, 100, density)
                Unit
            }
            1 -> {
                val session = target as CardSession
                val card = session.card
                val state = session.state
                try {
                    val result = session.loader.load(card)
                    // Loading suspends, so the session may have restarted or left `Waiting` in the
                    // meantime. In either case the result is discarded.
                    if (session.generation != generation || state.value.phase != CardPhase.Waiting) {
                        return Unit
                    }
                    // Falls back to the card's own config when the load result carries none.
                    val config = result.config ?: card.config
                    val page = withContext(Dispatchers.Default, androidx.lifecycle.q_2(result, config, null, 3)) as String
                    // Building the page suspends again, so the same generation and phase check is
                    // repeated before the prompt is published.
                    if (session.generation == generation && state.value.phase == CardPhase.Waiting) {
                        session.promptCount++
                        val prompt = CardPrompt(page, p0_2.A(card), config, session.promptCount)
                        state.value = CardSessionState.copyWith(state.value, null, false, prompt, null, null, 123)
                        // Publishing a prompt cancels any previous timeout and starts a new one
                        // bound to this generation.
                        session.timeoutJob?.cancel(null)
                        session.timeoutJob = session.scope.launch(block = SessionTimeoutTask(session, generation, null, 2))
                    }
                    Unit
                } catch (e: CancellationException) {
                    throw e
                } catch (e: CardException) {
                    if (session.generation != generation) {
                        return Unit
                    }
                    // A sign-in failure also resets part of the session state before the error is
                    // reported.
                    if (e is NeedsSignInException) {
                        state.value = CardSessionState.copyWith(state.value, null, false, null, null, null, 95)
                    }
                    CardSession.reportError(session, "page " + e.message)
                    Unit
                } catch (e: Exception) {
                    if (session.generation != generation) {
                        return Unit
                    }
                    CardSession.reportError(session, "page " + e.javaClass.simpleName)
                    Unit
                }
            }
            else -> {
                val repository = target as CardRepository
                val state = repository.state
                val scope = p1 as CoroutineScope
                // Adds one to `seconds` once per second while the scope is active, the generation
                // still matches and the state is running. The first tick comes after a one-second
                // delay.
                if (!scope.isActive || repository.generation != generation || !state.value.isRunning()) {
                    return Unit
                }
                delay(1000L)
                while (true) {
                    // The generation and running state are checked again after each delay, so a
                    // stop during the wait prevents the next increment.
                    if (repository.generation == generation && state.value.isRunning()) {
                        state.value = UiState.copyWith(state.value, state.value.seconds + 1, 11)
                    }
                    if (!scope.isActive || repository.generation != generation || !state.value.isRunning()) {
                        return Unit
                    }
                    delay(1000L)
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
        }
    }
}
