package app.mail

// The mail part's shapes as app.actions2.SwitchingLambda reads them (choices 4, 5, 21).

/** A thread of mail or messages: its [preview], its [sender] (or a bare [address]) and the account it came to. */
class MailThread(
    val id: String,
    val accountId: String,
    val kind: String,
    val preview: String,
    val sender: Sender?,
    val address: String?,
) {
    class Sender(val id: String?, val address: String?, val name: String?)
}

/** One message of a thread: its preview line and subject. */
class MailMessage(val preview: String?, val subject: String?)

/** The addresses a reply may go to; the [primaryAddress] first. */
class Recipients(val addresses: List<String>, private val primary: String? = null) {
    fun primaryAddress(): String? = primary
}

/** A reply begun from a thread (choice 21): the thread, the account's name, whether it is mail, the quoted first line,
 *  the address and name it goes to, a copy address and the subject ("Re: " once). */
data class ReplyDraft(
    val threadId: String,
    val accountName: String,
    val isMail: Boolean,
    val quote: String,
    val to: String?,
    val toName: String?,
    val cc: String?,
    val subject: String?,
)

/** What choice 4 runs on a thread (ScreenTask kind 9). */
class MailAction

/** What choice 5 sends (ScreenTask kind 10). */
class MailRequest
