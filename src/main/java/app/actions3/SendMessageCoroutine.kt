/*
 * Sends one reply through the repository and updates Compose state to match the result. The send
 * status is set back to false once the repository call returns, whatever the outcome. On success
 * the reply field is emptied and a reload of the thread starts in the given scope. On failure the
 * error code becomes a status message, and a fallback send is recorded from the selected party's
 * handles and the last incoming mail's subject.
 */
package app.actions3

import androidx.compose.runtime.MutableState
import app.paint.AppLanguage
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sends a reply. On success the reply text is cleared and the thread reloaded; on
 *  failure the error code is shown as localized text and an [OwnSend] is built for it. */
suspend fun sendMessageCoroutine(
    repository: CommsRepository,
    thread: String,
    channel: String,
    to: String,
    body: String,
    language: AppLanguage,
    sending: MutableState<Boolean>,
    replyText: MutableState<String>,
    coroutineScope: CoroutineScope,
    selected: MutableState<PartyFace?>,
    messages: MutableState<List<ThreadItem>>,
    loadingMessages: MutableState<Boolean>,
    replyStatus: MutableState<String?>,
    lastOwnSend: MutableState<OwnSend?>,
) {
    // A null result means the send succeeded; any non-null string is treated as an error code.
    val errorCode = repository.sendReply(thread, channel, to, body)
    sending.value = false
    if (errorCode == null) {
        replyText.value = ""
        // The reload runs in its own coroutine, so this function returns without waiting for the
        // messages to refresh.
        coroutineScope.launch { loadClaim(repository, thread, selected, messages, loadingMessages) }
        return
    }
    // Seven codes get fixed localized sentences. Five reach codes first look up the key
    // "reach.error.<code>" and use OwnSendHelper.errorMessage if it is missing, as unknown codes
    // do.
    replyStatus.value = when (errorCode) {
        "NOT_OPTED_IN" -> Localizer.translate("They haven't texted my number yet, so the carriers won't let me text first. Your own phone can send it now.", emptyArray(), language)
        "MAIL_NOT_READY" -> Localizer.translate("My mail can't go out yet. Your own mail can send it now.", emptyArray(), language)
        "SMS_NOT_READY" -> Localizer.translate("Texting isn't open yet: the carriers are still approving my number. I'll tell you when it is.", emptyArray(), language)
        "ADDRESS_REFUSED" -> Localizer.translate("This address can't get mail from here. Try another one.", emptyArray(), language)
        "DAILY_SMS_LIMIT" -> Localizer.translate("That's all the texts for today. Tomorrow it opens again.", emptyArray(), language)
        "NO_MAILBOX" -> Localizer.translate("This partner doesn't have a mailbox yet.", emptyArray(), language)
        "CANT_TEXT_THERE" -> Localizer.translate("I can't text that number from here.", emptyArray(), language)
        "OUTBOUND_ASK_REQUIRED", "DELIVERY_OUTCOME_UNCERTAIN", "DELIVERY_IN_FLIGHT", "THEY_OPTED_OUT", "OUTBOUND_BLOCKED" ->
            Localizer.translateIfPresent("reach.error.$errorCode", lang = language) ?: OwnSendHelper.errorMessage(errorCode)
        else -> OwnSendHelper.errorMessage(errorCode)
    }
    // The subject of the last incoming mail, prefixed with "Re: " unless it already is.
    val lastMail = messages.value.lastOrNull { !it.outbound && it.kind == "mail" }
    val subjectForProvenance = lastMail?.subject?.let {
        if (it.lowercase().startsWith("re:")) it else "Re: $it"
    }
    // A phone handle is offered only on the sms channel, while the first handle containing "@" is
    // offered on any channel. For example, channel "mail" gives a null phone handle but may still
    // give an email.
    val fallbackHandle = if (channel == "sms") selected.value?.firstPhoneHandle else null
    val fallbackEmail = selected.value?.handles?.firstOrNull { "@" in it }
    lastOwnSend.value = OwnSendHelper.buildOwnSend(
        errorCode, fallbackHandle, fallbackEmail, subjectForProvenance, body,
    )
}
