@file:Suppress("UNCHECKED_CAST")

package app.wallet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.actions2.ScreenContentLambda
import autopay.AutopayState
import autopay.PayMethod
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions2.ScreenLambda
import app.chat.ScreenKey
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch
import wallet.ApproveResult
import wallet.CardWalletUi
import wallet.ConnectLinkAction
import wallet.PaymentLambda
import wallet.ReaderState
import wallet.WalletMoneyFactory
import wallet.WalletRepository

/*
 * The wallet page as the navigation host (drawItem) calls it: link or disconnect the wallet, the saved cards
 * (default, remove), the spends waiting (approve, check, recall) and the auto-pay limits (turn one off, once asked).
 * [portrait], [avatar] and [render] are the host's layout values; [daos] and [composer] lead elsewhere.
 * Adding a card opens the card entry sheet (CardWalletUi.CardEntrySheet): the card goes to the wallet's tokenizer.
 */
@Composable
fun WalletScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: WalletRepository,
    daos: (String) -> Unit,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.wallet.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    var note by remember { mutableStateOf<String?>(null) }
    var adding by remember { mutableStateOf(false) }
    val asked = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(repository) { repository.refreshWallet() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        state.unavailable?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint) } }
        if (state.regionRefused) item { AgentLinkSheet.drawTextLabel("The wallet isn't offered where you are yet.", TextStyle.caption, color = PaperType.Wet) }
        item {
            if (state.ready) {
                // The linked wallet as the first commit shows it (ScreenContentLambda's last variant): its name, what
                // disconnecting does, Make it the default while a card of its own is (ResetAndLaunchAction 0), Change
                // card in Link (CardAction: the link's page opens in the browser) and Disconnect (ResetAndLaunchAction 1).
                val autopay = remember { mutableStateOf<Any?>(null) }.apply { value = AutopayState(true, state.cards.none { it.isDefault }) }
                val busy = remember { mutableStateOf<Any?>(false) }
                val failure = remember { mutableStateOf<Any?>(null) }
                val confirm = remember { mutableStateOf<Any?>(false) }
                val opened: (Any?) -> Any? = { url ->
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url as String)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
                val method = ScreenContentLambda(PayMethod(state.card?.label ?: "Linked"), scope, repository, opened, autopay, busy, failure, confirm)
                @Suppress("UNCHECKED_CAST")
                Column { (method as (Composer, Int) -> Unit)(currentComposer, 0) }
            } else {
                // One start at a time (wallet.ConnectLinkAction): the link's page opens in the browser, or the note says why not.
                val linking = remember { mutableStateOf(false) }
                val refused = remember { mutableStateOf(false) }
                val link = remember(repository) {
                    ConnectLinkAction(scope, linking, refused, repository, { result ->
                        note = when (result) {
                            is String -> null
                            ReaderState.NotReady -> "The wallet isn't ready yet."
                            else -> "It didn't go through."
                        }
                        if (result is String) runCatching {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }, 0)
                }
                AttachmentPicker.PrimaryButton("Link a wallet", link, enabled = !linking.value)
            }
        }
        note?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Wet) } }
        if (state.cards.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Cards", TextStyle.label, Modifier.padding(top = 12.dp)) }
        items(state.cards, key = { it.id }) { card ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AgentLinkSheet.drawTextLabel(card.description() + if (card.isDefault) " · default" else "", TextStyle.body)
                // "Make it the default" (busy while it goes), or that this card is the one (app.actions2.ScreenLambda type 14).
                val busy = remember(card.id) { mutableStateOf<Any?>(false) }
                val makeDefault = remember(card, busy) { ScreenLambda(card, scope, repository, busy, 14) as (Composer, Int) -> Unit }
                makeDefault(currentComposer, 0)
                AttachmentPicker.SecondaryButton("Remove", { scope.launch { repository.deleteCard(card.id) } }, dense = true)
            }
            // How this card's payments go (wallet.PaymentLambda mode 0: a one-time number, or a tap and the code).
            (PaymentLambda(card, 0) as (Composer, Int) -> Unit)(currentComposer, 0)
        }
        // Keyed, so the sheet keeps its state as the card it adds is listed above it.
        if (state.isCardsUsable) item(key = "add-card") {
            if (adding) {
                CardWalletUi.CardEntrySheet(repository, { adding = false; note = "Card added." }, { adding = false })
            } else {
                AttachmentPicker.SecondaryButton("Add a card", { adding = true; note = null })
            }
        }
        if (state.spends.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Spends", TextStyle.label, Modifier.padding(top = 12.dp)) }
        items(state.spends, key = { it.id }) { spend ->
            val amount = WalletMoneyFactory.ofMinorUnits(spend.cents, spend.currency).format()
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AgentLinkSheet.drawTextLabel("${spend.merchant} · ${spend.what} · $amount · ${spend.state}", TextStyle.body)
                AttachmentPicker.SecondaryButton("Approve", {
                    scope.launch {
                        note = when (val r = repository.approveSpend(spend.id, null)) {
                            ApproveResult.Approved -> null
                            ApproveResult.VerificationRequired -> "It needs your card's security code."
                            ApproveResult.Unavailable -> "That spend is gone."
                            is ApproveResult.VerificationPending -> {
                                r.nextAction?.let { page ->
                                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                                }
                                "Your bank wants to check it."
                            }
                            ApproveResult.Failed -> "It didn't go through."
                        }
                    }
                }, dense = true)
            }
        }
        if (state.spends.any { it.state == "awaiting_approval" }) item {
            // Asked first: "Stop all auto-pay?" with Stop all (the recall, wallet.ResetAndLaunchAction mode 2) and Cancel
            // (app.chat.ScreenContent case 28).
            val stopAsked = remember { mutableStateOf(false) }
            if (stopAsked.value) {
                val dialog = remember { app.chat.ScreenContent(scope, repository, stopAsked, 28) as (Composer, Int) -> Unit }
                Column(Modifier.fillMaxWidth().padding(top = 8.dp)) { dialog(currentComposer, 0) }
            } else {
                AttachmentPicker.SecondaryButton("Call them all back", { stopAsked.value = true })
            }
        }
        if (state.activeLimits.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Auto-pay limits", TextStyle.label, Modifier.padding(top = 12.dp)) }
        items(state.activeLimits, key = { it.id }) { limit ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AgentLinkSheet.drawTextLabel(listOfNotNull(limit.label, limit.rule, limit.capEach?.format()).joinToString(" · "), TextStyle.body)
                AttachmentPicker.SecondaryButton("Turn off", { asked.value = limit }, dense = true)
            }
            // Under the limit asked about: "Turn off this limit?" with Turn off and Cancel (app.actions2.ScreenLambda's dialog).
            if (asked.value == limit) {
                val dialog = remember(limit) { ScreenLambda(scope, repository, limit, asked) as (Composer, Int) -> Unit }
                Column(Modifier.fillMaxWidth().padding(top = 8.dp)) { dialog(currentComposer, 0) }
            }
        }
    }
}
