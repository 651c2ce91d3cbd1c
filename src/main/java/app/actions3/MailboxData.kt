package app.actions3

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One of the account's mailboxes: a mail address of the Mono number that one partner (bot) reads. [name] is
 * the name mail from it goes out under and [purpose] what it is for; the mailbox page edits both.
 */
data class MailboxData(
    val id: String,
    val address: String,
    val bot: String,
    val name: String,
    val purpose: String,
) {
    companion object {
        /** One `mailbox` object; null without a `mailbox_id` or an `address`. */
        fun parse(json: JsonObject): MailboxData? {
            fun s(key: String) = (json[key] as? JsonPrimitive)?.contentOrNull
            return MailboxData(
                id = s("mailbox_id") ?: return null,
                address = s("address") ?: return null,
                bot = s("bot") ?: "mono",
                name = s("name").orEmpty(),
                purpose = s("purpose").orEmpty(),
            )
        }
    }
}
