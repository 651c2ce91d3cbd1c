package app.actions2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.agent.ReportReason
import app.chat.SyncManager
import app.compose.widget.ComposeHelpers
import app.model2.ApiError
import app.model2.ConnectOffer
import app.paint.AppLanguage
import app.paint.Localizer
import app.shop.InkQrMatrix
import app.ui.RowAction
import app.work.WorkItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda the minifier shared among several screens: [kind] picks the job and how the six slots read.
 * The send of RequestEmailCodeAction (the typed constructor): asks the account for a code to the email; the new
 * challenge replaces the old one and the typed code is cleared; a refusal shows in the error state. Sending ends.
 * The kinds that app.actions3.CallFlowAction builds are told at each branch.
 */
class ActionCoroutine2 private constructor(
    private val kind: Int,
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    private val f: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        account: AuthRepository,
        email: String,
        sentEmail: MutableState<String?>,
        challenge: MutableState<EmailChallenge?>,
        errorState: MutableState<AuthError?>,
        isSending: MutableState<Boolean>,
    ) : this(EMAIL_CODE, account, email, sentEmail, challenge, errorState, isSending)

    /** The six-slot compiled form. */
    constructor(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, completion: Continuation<*>?, kind: Int) : this(kind, a, b, c, d, e, f)

    /** A shop's referral card shared as a picture (CallFlowAction kind 3). */
    constructor(context: Context, matrix: InkQrMatrix, shortUrl: String, url: String, language: AppLanguage, sharing: MutableState<*>, completion: Continuation<*>?) :
        this(SHARE_CARD, context, matrix, shortUrl, url, language, sharing)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            EMAIL_CODE -> {
                val errorState = e as MutableState<AuthError?>
                try {
                    (d as MutableState<EmailChallenge?>).value = (a as AuthRepository).requestEmailCode(b as String)
                    (c as MutableState<String?>).value = ""
                } catch (x: AuthError) {
                    errorState.value = x
                } catch (x: ApiError) {
                    errorState.value = AuthError(x.code)
                } finally {
                    (f as MutableState<Boolean>).value = false
                }
            }
            // The number page's Add: the typed number [b] is claimed as one of the user's own (Mono calls it to check);
            // [e] holds the claimed number, [d] what the page says, [f] whether it was refused; [c] is busy meanwhile.
            2 -> {
                val repository = a as CommsRepository
                val typed = b as MutableState<String>
                val busy = c as MutableState<Boolean>
                val note = d as MutableState<String?>
                val number = typed.value.trim()
                if (number.isEmpty()) return
                busy.value = true
                try {
                    val claimed = repository.claimNumber(number)
                    (e as MutableState<String?>).value = claimed
                    (f as MutableState<Boolean>).value = claimed == null
                    if (claimed == null) {
                        typed.value = ""
                        note.value = "That number can’t be added."
                    } else {
                        note.value = "I’ll call " + app.actions3.PhoneNumbers.formatPhoneNumber(claimed) + " to check it’s yours."
                        repository.refreshOverview("all")
                    }
                } finally {
                    busy.value = false
                }
            }
            // The report sheet's Send: [a] sends the chosen reason [b] with the note [d]; [c] follows a sent report, a
            // refused one sets [f]; [e] (sending) ends either way.
            4 -> {
                val send = a as suspend (ReportReason, String) -> Boolean
                val sent = try {
                    send(b as ReportReason, (d as MutableState<String>).value)
                } finally {
                    (e as MutableState<Boolean>).value = false
                }
                if (sent) (c as () -> Unit)() else (f as MutableState<Boolean>).value = true
            }
            // A bot's offer to connect a service, accepted: the connection is made for the offer's service and handed to
            // [c]; a refusal is told in [e] in the user's language [d]. [f] (busy) ends.
            10 -> {
                val sync = a as SyncManager
                val offer = b as ConnectOffer
                try {
                    val made = sync.connectionRepository.createConnection(offer.service)
                    if (made === app.connection.LoadEmpty || made === app.connection.LoadPending) {
                        (e as MutableState<String?>).value = Localizer.translate("Couldn't connect right now.", emptyArray(), d as AppLanguage)
                    } else {
                        (c as (Any?) -> Any?)(made)
                    }
                } finally {
                    (f as MutableState<Boolean>).value = false
                }
            }
            // A work's row action [a] (delete the draft, archive, take down): done, [d] follows; refused, [f] is set.
            // [e] (busy) ends.
            14 -> {
                val works = (b as SyncManager).workRepository
                val item = c as WorkItem
                val done = try {
                    when (a as RowAction) {
                        RowAction.Delete -> works.deleteDraft(item)
                        RowAction.Archive -> works.archiveWork(item)
                        RowAction.Unpublish -> works.takeDownWork(item)
                    }
                } finally {
                    (e as MutableState<Boolean>).value = false
                }
                if (done) (d as () -> Unit)() else (f as MutableState<Any?>).value = true
            }
            // An archived or taken-down work [b] is put back: done, [c] follows; refused, [e] is set. [f] (busy) ends and
            // [d] is cleared.
            15 -> {
                val works = (a as SyncManager).workRepository
                val done = try {
                    works.restoreWork(b as WorkItem)
                } finally {
                    (f as MutableState<Boolean>).value = false
                    (d as MutableState<Any?>).value = null
                }
                if (done) (c as () -> Unit)() else (e as MutableState<Any?>).value = true
            }
            SHARE_CARD -> {
                val language = e as AppLanguage
                try {
                    ComposeHelpers.shareQrImage(a as Context, b as InkQrMatrix,
                        Localizer.translateIfPresent("shop.ref.scan", lang = language) ?: "Scan to see the shop", c as String, d as String)
                } finally {
                    (f as MutableState<Any?>).value = false
                }
            }
            else -> throw IllegalStateException("ActionCoroutine2 kind $kind")
        }
    }

    private companion object {
        const val EMAIL_CODE = -1
        const val SHARE_CARD = -2
    }
}
