@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.runtime.MutableState
import app.actions3.InboundCard
import app.chat.Choice
import app.chat.ChoiceAnswer
import app.chat.ChoiceApi
import app.chat.ChoiceClosedException
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// What the river's and comms' rows (app/ui M–Z) send when tapped.

/**
 * Sends the text of your own typed in [text] as the answer to [choice] (POST …/choices/{id} {other}), when the
 * choice is [open] and takes [other] answers; [busy] is up while it goes. A sent text empties the field; a closed
 * choice or a failure is told in [error].
 */
fun submitText(
    sync: SyncManager,
    choice: Choice,
    scope: CoroutineScope,
    text: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    open: Boolean,
    other: Boolean,
) {
    val answer = text.value.trim()
    if (!open || !other || busy.value || answer.isEmpty()) return
    busy.value = true
    error.value = null
    scope.launch {
        try {
            keepAnswered(sync, ChoiceApi(sync.api).pickChoice(choice.choiceId, ChoiceAnswer.OtherText(answer)).choice)
            text.value = ""
        } catch (e: ChoiceClosedException) {
            error.value = "This question has closed."
        } catch (e: Exception) {
            error.value = "That didn't go. Try again."
        } finally {
            busy.value = false
        }
    }
}

/**
 * Sends option [index] ([label]) of [choice] as picked ([picked], POST …/choices/{id} {picked}), unless
 * [suppressed]. [sending] holds the option while it goes (one at a time); [failed] tells why it didn't.
 * [multi] choices gather their picks first and are sent by their own button.
 */
fun launchRequest(
    suppressed: Boolean,
    scope: CoroutineScope,
    sending: MutableState<Int?>,
    failed: MutableState<String?>,
    multi: Boolean,
    sync: SyncManager,
    choice: Choice,
    index: Int,
    picked: ChoiceAnswer.Picked,
    label: String,
) {
    if (suppressed || multi || sending.value != null) return
    sending.value = index
    failed.value = null
    scope.launch {
        try {
            keepAnswered(sync, ChoiceApi(sync.api).pickChoice(choice.choiceId, picked).choice)
        } catch (e: ChoiceClosedException) {
            failed.value = "This question has closed."
        } catch (e: Exception) {
            failed.value = "\"$label\" didn't go. Try again."
        } finally {
            sending.value = null
        }
    }
}

/**
 * The choice desk keeps [answered] as the server gave it back (it holds every known choice by id): it leaves the
 * river's open choices and stands with its picks, with what was picked.
 */
private fun keepAnswered(sync: SyncManager, answered: Choice) {
    sync.choiceDesk.update { it.copy(byId = it.byId + (answered.choiceId to answered)) }
}

/**
 * Takes [action] ("dismiss", "hand_over", "send") on the inbound [card] (POST …/comms/cards/{id}); "send" sends
 * the reply in [text]. [loading] holds the action while it goes; the card as it now stands goes to [result] and
 * the sheet ([open]) closes, or the server's error goes to [error].
 */
fun startLoading(
    scope: CoroutineScope,
    open: MutableState<Boolean>,
    text: MutableState<String>,
    error: MutableState<String?>,
    sync: SyncManager,
    card: InboundCard,
    result: MutableState<InboundCard?>,
    loading: MutableState<String?>,
    action: String,
) {
    if (loading.value != null) return
    loading.value = action
    error.value = null
    scope.launch {
        val reply = if (action == "send") text.value.trim().ifEmpty { null } else null
        val (updated, problem) = sync.commsRepository.actOnCard(card.originalId, action, reply)
        loading.value = null
        if (problem != null) {
            error.value = problem
        } else {
            result.value = updated
            text.value = ""
            open.value = false
        }
    }
}
