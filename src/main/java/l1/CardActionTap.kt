package l1

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.model.Step

/**
 * A card's action as a tap. Kind 21 is the vault card's "Later" answer, which hands the card to its onAction with
 * the action "later"; kind 26 the task page's "Send from your own mail", which opens the mail app ([action], a
 * Context) on the step's ([card]) written mail (its mailto link).
 */
class CardActionTap(private val kind: Int, private val action: Any?, private val card: Any?) : Function0<Unit> {
    override fun invoke() {
        if (kind == 26) {
            val link = (card as Step).buildMailtoLink() ?: return
            runCatching { (action as Context).startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            return
        }
        @Suppress("UNCHECKED_CAST")
        (action as Function3<Any?, Any?, Any?, Any?>).invoke(card, "later", null)
    }
}
