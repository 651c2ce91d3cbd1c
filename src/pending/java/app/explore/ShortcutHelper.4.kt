package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.files2.BackIconContent
import app.icons.PaperIcon
import app.paint.ButtonVariant
import app.paint.LocalAppLanguage
import app.paint.LocalBookPaperScheme
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.shop.CurrencyFormatter
import app.shop.RotateUndoState
import app.store.AppStore
import app.text.Text
import app.ui.CornerButtonBox
import app.ui.DialogSeparator
import app.ui.HeightProgressIndicator
import app.ui.SpanColumn
import app.ui.TopBar
import app.ui.pressClickable
import app.ui.scaleClickable
import java.net.URI

object ShortcutHelper {
    @JvmField
    @Volatile
    var instanceCache: ShortcutCache? = null

    /**
     * Each reader is an unchecked cast. It throws if the state holds null or a value of another
     * type.
     */
    fun readMap(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>

    fun readFlag(state: MutableState<*>): Boolean = state.value as Boolean

    fun readStatus(state: MutableState<*>): RotateUndoState = state.value as RotateUndoState

    fun readEnabled(state: MutableState<*>): Boolean = state.value as Boolean

    fun readVisible(state: MutableState<*>): Boolean = state.value as Boolean

    fun readText(state: MutableState<*>): String = state.value as String

    @Composable
    fun ShopSummaryCard(
        variant: ButtonVariant,
        title: String,
        subtitle: String,
        highlighted: Boolean,
        onClick: () -> Unit,
    ) {
        val book = LocalBookPaperScheme.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pressClickable(onClick = onClick)
                .padding(vertical = 11.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaperIcon(
                    icon = variant,
                    size = 16.dp,
                    tint = PaperType.Ink2,
                    filled = false,
                )
                Text(
                    text = title,
                    style = TextStyle.body,
                    color = PaperType.Ink,
                    softWrap = true,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Small accent dot marking the highlighted entry
                if (highlighted) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(book.accent),
                    )
                }
                // A blank subtitle is left out entirely, so it takes no spacing slot.
                if (subtitle.isNotBlank()) {
                    Text(
                        text = subtitle,
                        style = TextStyle.caption.emphasized(),
                        color = PaperType.Ink2,
                        softWrap = true,
                    )
                }
            }
        }
        // The separator sits outside the Row, so it spans the full width under every card.
        DialogSeparator()
    }

    @Composable
    fun LedgerTitle(title: String) {
        Text(
            text = title,
            style = TextStyle.sectionLabel,
            modifier = Modifier.padding(top = 18.dp, bottom = 4.dp),
            color = PaperType.Faint,
            softWrap = true,
        )
    }

    @Composable
    fun ReferralLedger(
        shopId: String,
        width: Float,
        height: Float,
        store: AppStore,
        openUrl: (String) -> Unit,
        onClose: () -> Unit,
    ) {
        val book = LocalBookPaperScheme.current
        val language = LocalAppLanguage.current
        // This is null until the ledger for this shop is in the store, and the progress indicator
        // shows while it is null.
        val ledger = store.state.shopShareLedgerByShop.collectAsState().value[shopId]
        // Keyed on shopId, so the load runs once per shop rather than on every recomposition.
        LaunchedEffect(shopId) { store.loadShopShareLedger(shopId) }

        Box(
            contentAlignment = Alignment.TopCenter,
            modifier = Modifier
                .fillMaxSize()
                .background(book.paper(PaperType.Paper).color),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp)
                    .padding(top = (width + 66f).dp, bottom = (height + 40f).dp),
            ) {
                // translateIfPresent returns null for a missing key, so the English text is the
                // fallback.
                Text(
                    text = Localizer.translateIfPresent("shop.share.ledger.title", emptyArray(), language)
                        ?: "Cross-shop referrals",
                    style = TextStyle.title,
                    color = PaperType.Ink,
                    softWrap = true,
                )
                if (ledger == null) {
                    HeightProgressIndicator(lines = 3, compact = false)
                } else {
                    val entries = ledger.entries
                    // Amounts are in minor units and are formatted with the ledger's own currency.
                    val balance = CurrencyFormatter.formatMoney(ledger.withdrawableMinor, ledger.currency)
                    SpanColumn(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = balance,
                            style = TextStyle.title,
                            color = PaperType.Ink,
                            softWrap = true,
                        )
                    }
                    // Only offer the payout link for https URLs on known payout hosts and paths
                    val payoutUrl = ledger.rawPayoutUrl?.trim()?.takeIf { candidate ->
                        val uri = runCatching { URI(candidate) }.getOrNull()
                        // URI() throws on malformed input, and runCatching turns that into null.
                        // The scheme must be exactly lowercase "https". Embedded user info such as
                        // "user@host" is refused. Port -1 means no explicit port, so only a
                        // missing port or an explicit 443 passes.
                        if (uri == null || uri.scheme != "https" || uri.rawUserInfo != null ||
                            !setOf(-1, 443).contains(uri.port)
                        ) {
                            return@takeIf false
                        }
                        // The host is lowercased and must equal one listed host exactly, so
                        // subdomains don't match. A null host, as in an opaque URI, goes to the
                        // else branch and is refused.
                        val allowedPrefixes = when (uri.host?.lowercase()) {
                            "connect.stripe.com" -> listOf("/express/", "/setup/", "/app/express")
                            "merchant.market.example" -> listOf("/me/payout", "/payout", "/merchant/payout")
                            "www.market.example" -> listOf("/me/payout", "/payout", "/merchant/payout")
                            "dashboard.stripe.com" -> listOf("/express")
                            "market.example" -> listOf("/me/payout", "/payout", "/merchant/payout")
                            else -> return@takeIf false
                        }
                        // The raw path keeps percent-escapes as typed, so the encoded checks below
                        // see them. A null path becomes "", which matches no prefix.
                        val rawPath = uri.rawPath ?: ""
                        // Reject encoded separators, encoded dots and empty segments
                        if (listOf("%2f", "%5c", "%2e", "//").any { rawPath.contains(it, ignoreCase = true) }) {
                            return@takeIf false
                        }
                        // Literal dot segments such as "/payout/../x" are refused by checking each
                        // '/'-separated segment.
                        if (rawPath.split('/').any { it == "." || it == ".." }) {
                            return@takeIf false
                        }
                        // A prefix ending in '/' matches only paths below it, so "/express/"
                        // accepts "/express/abc" but not "/express". Any other prefix must match
                        // exactly or at a segment boundary, so "/payout" accepts "/payout" and
                        // "/payout/abc" but not "/payouts".
                        allowedPrefixes.any { prefix ->
                            if (prefix.endsWith('/')) {
                                rawPath.startsWith(prefix)
                            } else {
                                rawPath == prefix || rawPath.startsWith(prefix + "/")
                            }
                        }
                    }
                    // The payout button appears only when the URL passed every check above.
                    if (payoutUrl != null) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .clip(CircleShape)
                                .background(book.paper(PaperType.Ink).color)
                                .scaleClickable(onClick = { openUrl(payoutUrl) }),
                        ) {
                            Text(
                                text = Localizer.translateIfPresent("shop.share.payout", emptyArray(), language)
                                    ?: "Withdraw via Stripe Connect",
                                style = TextStyle.body.withWeight(500),
                                color = PaperType.Paper,
                                softWrap = true,
                            )
                        }
                    }
                    if (entries.isEmpty()) {
                        Text(
                            text = Localizer.translateIfPresent("shop.share.ledger.empty", emptyArray(), language)
                                ?: "No referral earnings recorded for this month yet.",
                            style = TextStyle.body,
                            modifier = Modifier.padding(top = 8.dp),
                            color = PaperType.Ink2,
                            softWrap = true,
                        )
                    } else {
                        entries.forEach { entry ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 11.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                Column {
                                    Text(
                                        text = entry.category.ifBlank { entry.date },
                                        style = TextStyle.body,
                                        color = PaperType.Ink,
                                        softWrap = true,
                                    )
                                    Text(
                                        text = "${entry.date} \u00b7 ${entry.status}",
                                        style = TextStyle.caption,
                                        color = PaperType.Faint,
                                        softWrap = true,
                                    )
                                }
                                Text(
                                    text = CurrencyFormatter.formatMoney(entry.shareMinor, entry.currency),
                                    style = TextStyle.body.copy(tabularNumbers = true).withWeight(500),
                                    color = PaperType.Ink,
                                    softWrap = true,
                                )
                            }
                            DialogSeparator()
                        }
                    }
                }
            }
            // These are declared after the Column so they draw above the scrolled content.
            CornerButtonBox(width)
            TopBar(width) {
                BackIconContent(language, onClose)
            }
        }
    }
}
