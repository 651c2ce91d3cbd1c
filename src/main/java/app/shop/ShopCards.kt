package app.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions2.ComposeScreenLambda
import app.office.AgentLinkSheet
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/** The shop's open cards that one crew [role] (host, ledger, regulars) holds, as the shop's home lists them. */
data class KindSection(val role: String, val cards: List<ListingState>)

object ShopCards {
    /**
     * One [section] of a shop's open cards, each drawn by its kind's card composable in the words of the shop's kind
     * [pack]: a card's action goes through [act] (card, action, edited text, edited subject), one at a time; a vault
     * request's documents go through [upload] (card, item id, bytes, type) and [shred].
     */
    @JvmStatic
    @Composable
    fun kindCard(
        section: KindSection,
        pack: KindPack,
        act: suspend (ListingState, String, String?, String?) -> ListingState?,
        upload: suspend (VaultRequestCard, String, ByteArray, String) -> VaultRequestCard?,
        shred: suspend (VaultRequestCard) -> Boolean,
        modifier: Modifier,
    ) {
        val lang = Localizer.systemLocaleFlow.collectAsState().value
        val scope = rememberCoroutineScope()
        var busy by remember { mutableStateOf(false) }
        var note by remember { mutableStateOf<String?>(null) }
        // A card's action with its edited text and, from the block card's panel, its edited subject; one at a time.
        val onGate: (ListingState, String, String?, String?) -> Unit = { card, action, edited, subject ->
            if (!busy) {
                busy = true
                note = null
                scope.launch {
                    try {
                        if (act(card, action, edited, subject) == null) note = Localizer.translate("It didn't go through.", emptyArray(), lang)
                    } finally {
                        busy = false
                    }
                }
            }
        }
        val onAction: (ListingState, String, String?) -> Unit = { card, action, edited -> onGate(card, action, edited, null) }
        Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            AgentLinkSheet.drawTextLabel(
                Localizer.translateIfPresent("shop.role.${section.role}", lang = lang) ?: section.role.replaceFirstChar { it.uppercaseChar() },
                TextStyle.Overline, color = PaperType.Faint, verbatim = true,
            )
            // Each card by its kind's composable: the compiled card content, app.actions2.ComposeScreenLambda's case 2
            // (a flash offer, a booking, a price alert or baseline, a held review, an ask or a block before something
            // goes out, a vault request).
            for (card in section.cards) key(card.name) {
                ComposeScreenLambda(card, pack, onAction, onGate, upload, shred, 2).invoke(currentComposer, 0)
            }
            note?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Wet) }
        }
    }
}
