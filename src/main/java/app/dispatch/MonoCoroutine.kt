package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.NumberPageData
import app.chat.PendingHandStore
import app.chat.SyncManager
import app.design.Motion
import app.main.ShopLink
import app.model.Matter
import app.paint.AppLanguage
import app.paint.Localizer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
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

    constructor(captured0: Any?, captured1: Any?, captured2: Any?, caseIndex: Int) : this(captured0, captured1, captured2, null, caseIndex)

    /**
     * The first captured value is null for bodies built with this constructor.
     */
    constructor(captured1: Any?, captured2: Any?, caseIndex: Int) : this(null, captured1, captured2, caseIndex)

    /**
     * Both the first and second captured values are null here.
     */
    constructor(captured2: Any?, caseIndex: Int) : this(null, null, captured2, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        when (caseIndex) {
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
            4 -> {
                // account.changePlan is the checkout's Play plan change (CheckoutRepository.changePlan), and the
                // first commit's app.core.PlanOption is the plan-change card's ActivityTaskOption (DeferredAction kind 4).
                val viewModel = captured0 as SyncManager
                viewModel.navigator.changePlan(captured1 as android.app.Activity, (captured2 as app.actions2.ActivityTaskOption).id)
            }
            8 -> {
                val viewModel = captured0 as SyncManager
                viewModel.shop.open((captured1 as ShopLink).id, captured2 as String)
            }
            9 -> {
                val id = (captured1 as Matter).matterId
                val tracker = captured0 as PendingHandStore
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
                val answerEveryone = (captured1 as NumberPageData).isActive
                val settings = repository.uiState.value.number
                val status: String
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
                // Every entry equal to the number is dropped, duplicates included. The rest keep
                // their order.
                val remaining = ((captured1 as NumberPageData).blocked as Iterable<String>)
                    .filter { it != number }
                repository.setBlockedNumbers(remaining)
            }
            27 -> {
                val viewModel = captured0 as SyncManager
                // The text is set only when undoReset reports success. A missing translation falls
                // back to the fixed English text.
                if (viewModel.shop.undoReset()) {
                    val text = Localizer.translate("shop.reset.undone", arrayOf<Any>(), captured1 as AppLanguage)
                    (captured2 as MutableState<String>).value = text ?: "Link restored"
                }
            }
            28 -> {
                // A load starts only when no change is pending.
                if (captured0 == null) {
                    (captured1 as SyncManager).shop.load(captured2 as String)
                }
            }
        }
    }
}
