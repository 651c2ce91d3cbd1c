package wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import java.util.Locale

/** The wallet's card entry: its fields and the sheet that adds a card through the tokenizer. */
object CardWalletUi {
    /** The flag that [state] holds. */
    @JvmStatic
    fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

    /** A wallet row: [title] with its [tag] beside it and [message] below; a tap calls [onClick] when [enabled]. */
    @JvmStatic
    @Composable
    fun InfoRow(title: String, tag: String, message: String, enabled: Boolean, onClick: () -> Unit) {
        Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel(title, TextStyle.body)
                if (tag.isNotBlank()) AgentLinkSheet.drawTextLabel(tag, TextStyle.caption, color = PaperType.Faint)
            }
            if (message.isNotBlank()) AgentLinkSheet.drawTextLabel(message, TextStyle.caption, color = PaperType.Ink2)
        }
    }

    /** One field of the card entry: [label] above the text, edited in place unless not [enabled]. */
    @JvmStatic
    @Composable
    fun CardTextField(
        text: String,
        onTextChange: (String) -> Unit,
        label: String,
        enabled: Boolean = true,
        minLines: Int = 1,
        maxLines: Int = 1,
        modifier: Modifier = Modifier,
    ) {
        Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Ink2)
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                enabled = enabled,
                singleLine = maxLines == 1,
                minLines = minLines,
                maxLines = maxLines,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(LocalBookPaperScheme.current.color(PaperType.Surface)).padding(horizontal = 12.dp, vertical = 10.dp),
                textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, if (enabled) PaperType.Ink else PaperType.Faint).textStyle,
            )
        }
    }

    /** "MM/YY" (or "MM/YYYY") as (month, four-digit year); null when it doesn't read as a month. */
    @JvmStatic
    fun parseExpiry(text: String): Pair<Int, Int>? {
        val parts = text.split('/').map { it.trim() }
        if (parts.size != 2) return null
        val month = parts[0].toIntOrNull()?.takeIf { it in 1..12 } ?: return null
        val year = parts[1].toIntOrNull()?.let { if (parts[1].length == 2) 2000 + it else it }?.takeIf { it in 2000..2099 } ?: return null
        return month to year
    }

    /**
     * Adds a card to the wallet: number, expiry, security code and the holder's name, postal code and country.
     * Save sends the card to the wallet's tokenizer and the token to Mono (StartPaymentAction); [onAdded] gets
     * the new card's id, and [onClose] leaves the sheet.
     */
    @JvmStatic
    @Composable
    fun CardEntrySheet(repository: WalletRepository, onAdded: (String) -> Unit, onClose: () -> Unit) {
        val state = repository.wallet.collectAsState()
        val scope = rememberCoroutineScope()
        val number = remember { mutableStateOf("") }
        val expiry = remember { mutableStateOf("") }
        val cvc = remember { mutableStateOf("") }
        val holder = remember { mutableStateOf("") }
        val postal = remember { mutableStateOf("") }
        val country = remember { mutableStateOf(Locale.getDefault().country.ifBlank { "US" }) }
        val saving = remember { mutableStateOf(false) }
        val expired = remember { mutableStateOf(false) }
        val failed = remember { mutableStateOf(false) }
        val added = remember { mutableStateOf<String?>(null) }
        LaunchedEffect(added.value) { added.value?.let(onAdded) }
        // The card setup ran out: read the wallet again for a fresh key.
        LaunchedEffect(expired.value) { if (expired.value) repository.refreshWallet() }
        val digits = number.value.filter(Char::isDigit)
        val parsedExpiry = parseExpiry(expiry.value)
        val complete = digits.length in 13..19 && parsedExpiry != null && cvc.value.length in 3..4 && cvc.value.all(Char::isDigit)
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            AgentLinkSheet.drawTextLabel("Add a card", TextStyle.label)
            CardTextField(number.value, { number.value = it }, "Card number", !saving.value)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                CardTextField(expiry.value, { expiry.value = it }, "Expiry (MM/YY)", !saving.value, modifier = Modifier.weight(1f))
                CardTextField(cvc.value, { cvc.value = it.take(4) }, "Security code", !saving.value, modifier = Modifier.weight(1f))
            }
            CardTextField(holder.value, { holder.value = it }, "Name on the card", !saving.value)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                CardTextField(postal.value, { postal.value = it }, "Postal code", !saving.value, modifier = Modifier.weight(1f))
                CardTextField(country.value, { country.value = it.uppercase().take(2) }, "Country", !saving.value, modifier = Modifier.weight(1f))
            }
            when {
                saving.value -> "Adding the card…"
                expired.value -> "The card setup ran out. Press Add card again."
                failed.value -> "The card wasn't taken. Check it and try again."
                else -> null
            }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = if (saving.value) PaperType.Faint else PaperType.Wet) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AttachmentPicker.PrimaryButton("Add card", {
                    StartPaymentAction(
                        parsedExpiry, scope, state, saving, expired, failed, digits, repository,
                        cvc, holder, postal, country, number, expiry, added,
                    ).invoke()
                }, enabled = complete && !saving.value && state.value.isCardsUsable)
                AttachmentPicker.SecondaryButton("Cancel", onClose, enabled = !saving.value)
            }
        }
    }
}
