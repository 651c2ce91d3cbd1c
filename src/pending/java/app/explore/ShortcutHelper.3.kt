package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.agent.InputState
import app.chat.SyncManager
import app.paint.ButtonVariant
import app.paint.FontRegistry
import app.paint.Haptic
import app.paint.LocalLanguage
import app.paint.LocalPalette
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.paint.TextStyles
import app.shop.KindPack
import app.shop.ReferralCounts
import app.ui.ComposeHelpers
import app.ui.icons.IconKit
import app.ui.text.ComposeRender

import com.google.android.gms.internal.auth.p0_2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ── Shop screen ──────────────────────────────────────────────────────────────

abstract class ShortcutHelper(@JvmField val slot: Int) {

    companion object {
        @JvmField
        @Volatile
        var registry: ShortcutRegistry? = null

        @JvmField
        @Volatile
        var pending: ArrayList<Any?>? = null

        /**
         * Shop home: status lines, summary card, guard row, perks, crew,
         * front desk board, allowance / referral / rep code / pause rows,
         * the message input and the dialogs opened from those rows.
         */
        @Composable
        @JvmStatic
        fun ShopContent(
            shopId: String,
            maxLanes: Dp,
            bottomPadDp: Dp,
            sync: SyncManager,
            onShowShortcut: () -> Unit,
            onDispatch: (String) -> Unit,
            onToast: (String, Any?) -> Unit,
        ) {
            val scheme = LocalPalette.current
            val lang = LocalLanguage.current
            val ctx = LocalContext.current
            val scope = rememberCoroutineScope()
            val shopMap by sync.store.shops.collectAsState()
            val catalog by sync.store.catalog.collectAsState()
            val linkReset by sync.store.linkReset.collectAsState()
            val item = shopMap[shopId]
            var guardOpen by remember { mutableStateOf(false) }
            var confirmingReset by remember { mutableStateOf(false) }
            var repDialogOpen by remember { mutableStateOf(false) }
            var toastText by remember { mutableStateOf<String?>(null) }
            // Keyed on shopId, so the shop loads once per id, not on every recomposition.
            LaunchedEffect(shopId) { sync.loadShop(shopId) }
            // The toast line clears itself after a short while.
            LaunchedEffect(toastText) {
                delay(2_000)
                toastText = null
            }

            Box(Modifier.fillMaxSize().background(scheme.paper(PaperType.Paper))) {
                // The top padding of maxLanes + 62 dp keeps the first line below the top bar. The
                // bottom padding of 112 dp + bottomPadDp keeps the last row above the input
                // overlay.
                Column(
                    modifier = Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 22.dp)
                        .padding(top = maxLanes + 62.dp, bottom = 112.dp + bottomPadDp)
                ) {
                    // While the shop map has no entry for this id, four placeholder lines stand in
                    // for the content.
                    if (item == null) {
                        ComposeHelpers.LoadingLines(Modifier.padding(top = 12.dp), 4, true)
                    } else {
                        val referrals = item.referralStats
                        val thinking = item.thinking
                        val pack = catalog.kind(item.kindRef.key)
                        val included = pack.includedPerks
                        val bookingText = formatBookingSummary(item, pack, lang)
                        ComposeRender.Label(
                            text = pack.displayName(lang),
                            style = TextStyle.Overline,
                            ink = PaperType.Faint,
                            selectable = true,
                        )
                        ComposeRender.Label(
                            text = item.profile.name,
                            style = TextStyles.headline(),
                            modifier = Modifier.padding(top = 4.dp),
                            ink = PaperType.Ink,
                            selectable = true,
                        )
                        if (bookingText.isNotBlank()) {
                            ComposeRender.Label(
                                text = bookingText,
                                style = TextStyle.muted(TextStyles.body()),
                                modifier = Modifier.padding(top = 6.dp),
                                ink = PaperType.Ink2,
                                selectable = true,
                            )
                        }
                        // Only one status line shows. Past due wins over trial, and trial wins
                        // over paused or canceled. The trial line also needs a non-null day count.
                        if (item.status.isPastDue) {
                            ComposeRender.Label(
                                text = Localizer.text("shop.pastDue.notice", arrayOf(), lang)
                                    ?: "The latest payment didn't go through. We sent you an email.",
                                style = TextStyles.emphasis(),
                                modifier = Modifier.padding(top = 8.dp),
                                color = scheme.danger(),
                                selectable = true,
                            )
                        } else if (item.status.isTrial && item.status.trialDaysLeft != null) {
                            ComposeRender.Label(
                                text = Localizer.text("shop.trial.left", arrayOf<Any?>(item.status.trialDaysLeft), lang)
                                    ?: "${item.status.trialDaysLeft} days left in trial",
                                style = TextStyles.small(),
                                modifier = Modifier.padding(top = 6.dp),
                                ink = PaperType.Faint,
                                selectable = true,
                            )
                        } else if (item.status.state == "paused" || item.status.isCanceled) {
                            // A canceled shop uses the canceled key even if its state also reads
                            // "paused". Without a translation the raw state string is shown.
                            val key = if (item.status.isCanceled) "shop.status.canceled" else "shop.status.paused"
                            ComposeRender.Label(
                                text = Localizer.text(key, arrayOf(), lang) ?: item.status.state,
                                style = TextStyles.small(),
                                modifier = Modifier.padding(top = 6.dp),
                                color = scheme.warning(),
                                selectable = true,
                            )
                        }
                        ComposeHelpers.Card(Modifier.fillMaxWidth().padding(top = 16.dp), 20.dp) {
                            BookCard(item, lang, pack, scheme)
                        }
                        Spacer(Modifier.height(8.dp))

                        // ── Guard against double bookings ───────────────
                        val guardTitle = Localizer.text("shop.guard.title", arrayOf(), lang) ?: "No double bookings"
                        val guardSummary = item.guard.summary(pack, lang)
                        // The row shows as enabled and gets a click handler only while the shop is
                        // not canceled. A canceled shop still shows its guard summary.
                        labelWithChevronRow(
                            guardTitle,
                            true,
                            guardSummary,
                            !item.status.isCanceled,
                            if (!item.status.isCanceled) {
                                { guardOpen = true }
                            } else null,
                        )

                        // ── Perks: those in the pack, or all when the pack lists none ──
                        val perks = item.perks.filter { included.contains(it.kind) || included.isEmpty() }
                        // The header and cards appear only when the pack lists at least three
                        // perks. With an empty pack list the filter keeps every perk, but this
                        // check still hides the section.
                        if (perks.isNotEmpty() && included.size >= 3) {
                            LedgerTitle(Localizer.text("shop.perks.header", arrayOf(), lang) ?: "Included")
                            perks.forEach { p ->
                                val name = p.kind
                                val localized = Localizer.text(KindPack.perkKey(name), arrayOf(), lang) ?: name
                                // A count of zero or less leaves the count label blank.
                                PassCard(
                                    KindPack.perkIcon(name),
                                    localized,
                                    if (p.count > 0) p.count.toString() else "",
                                    p.isActive,
                                    { onToast("perks", null) },
                                )
                            }
                        }

                        // ── Crew ────────────────────────────────────────
                        LedgerTitle(Localizer.text("shop.home.crew", arrayOf(), lang) ?: "Crew")
                        for (m in item.crew) {
                            // A crew member without a matching portrait passes a null image URL to
                            // avatarFor.
                            val portrait = pack.portraits.firstOrNull { it.id == m.id }
                            val avatar = FontRegistry.avatarFor(m.id, portrait?.imageUrl)
                            crewStatusRow(m, m.title(pack, lang), avatar, m.subtitle(lang), { onToast("crew", m) })
                        }

                        // ── Front desk board: link, copy, reset ─────────
                        LedgerTitle(Localizer.text("shop.home.desk", arrayOf(), lang) ?: "Front desk board")
                        // Tapping anywhere outside the Copy and Reset buttons dispatches
                        // "shopDesk:<shopId>".
                        Row(
                            modifier = ComposeHelpers.tapTarget(Modifier.fillMaxWidth(), onClick = { onDispatch("shopDesk:$shopId") })
                                .padding(vertical = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Row(
                                modifier = Modifier.weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                IconKit.Glyph(ButtonVariant.Tablet, size = 16.dp, ink = PaperType.Ink2, filled = false)
                                ComposeRender.Label(
                                    text = item.deskLink.label,
                                    style = TextStyles.caption(),
                                    ink = PaperType.Ink2,
                                    maxLines = 1,
                                    selectable = true,
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(14.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Copy is disabled for canceled shops. Its result replaces the
                                // toast text.
                                Row(
                                    modifier = ComposeHelpers.pressable(
                                        Modifier,
                                        enabled = !item.status.isCanceled,
                                        scale = 0.94f,
                                        haptic = Haptic.SelectionTick,
                                        onClick = {
                                            scope.launch { toastText = sync.copyDeskLink(shopId, ctx, lang) }
                                        },
                                    ),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    IconKit.Glyph(ButtonVariant.Copy, size = 14.dp, ink = PaperType.Ink, filled = false)
                                    ComposeRender.Label(
                                        text = Localizer.text("shop.home.copy", arrayOf(), lang) ?: "Copy",
                                        style = TextStyles.small().withWeight(500),
                                        ink = PaperType.Ink,
                                        selectable = true,
                                    )
                                }
                                // This only opens the confirmation; the reset itself runs from the
                                // dialog below.
                                Row(
                                    modifier = ComposeHelpers.pressable(
                                        Modifier,
                                        enabled = !item.status.isCanceled,
                                        scale = 0.94f,
                                        haptic = Haptic.SelectionTick,
                                        onClick = { confirmingReset = true },
                                    ),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    IconKit.Glyph(ButtonVariant.Refresh, size = 14.dp, ink = PaperType.Ink, filled = false)
                                    ComposeRender.Label(
                                        text = Localizer.text("shop.home.reset", arrayOf(), lang) ?: "Reset",
                                        style = TextStyles.small().withWeight(500),
                                        ink = PaperType.Ink,
                                        selectable = true,
                                    )
                                }
                            }
                        }
                        ComposeHelpers.Divider()

                        // ── Shop allowance ──────────────────────────────
                        val resetsLabel = formatResetTime(thinking.resetsAt, lang)
                        // With a reset label the line reads e.g. "40% used · resets <label>". When
                        // formatResetTime gives an empty string, only "40%" is shown.
                        val usage = if (resetsLabel.isNotEmpty()) {
                            Localizer.text("shop.thinking.used", arrayOf<Any?>(thinking.usedPercent, resetsLabel), lang)
                                ?: "${thinking.usedPercent}% used \u00b7 resets $resetsLabel"
                        } else {
                            "${thinking.usedPercent}%"
                        }
                        // Passing false and null leaves the allowance row without a tap action.
                        labelWithChevronRow(
                            Localizer.text("shop.thinking.row", arrayOf(), lang) ?: "Shop allowance",
                            true,
                            usage,
                            false,
                            null,
                        )

                        // ── Referrals ───────────────────────────────────
                        if (item.referral.code.isNotBlank()) {
                            val refTitle = Localizer.text("shop.ref.row", arrayOf(), lang) ?: "Recommend to a neighbor"
                            labelWithChevronRow(refTitle, false, "", true, { onDispatch("shopReferral:$shopId") })
                        }

                        // ── Rep codes ───────────────────────────────────
                        if (item.canRedeemRepCode) {
                            val repPrompt = Localizer.text("shop.pro.repCode", arrayOf(), lang) ?: "Got a code from a rep?"
                            val repVerb = Localizer.text("shop.pro.repEnter", arrayOf(), lang) ?: "Enter it"
                            labelWithChevronRow(repPrompt, true, repVerb, true, { repDialogOpen = true })
                        }

                        // ── Pause / resume ──────────────────────────────
                        if (!item.status.isCanceled) {
                            // The row sends the opposite of the current state: a paused shop
                            // resumes, any other state pauses. It is hidden for canceled shops.
                            val homePaused = item.status.state == "paused"
                            val homeLabel = Localizer.text(if (homePaused) "shop.resume" else "shop.pause", arrayOf(), lang)
                                ?: if (homePaused) "Resume shop" else "Pause shop"
                            labelWithChevronRow(homeLabel, true, "", false, {
                                scope.launch { sync.setPaused(shopId, !homePaused) }
                            })
                        }

                        // ── Cross-shop referral stats ───────────────────
                        val shareCount = ReferralCounts.format(referrals.thisMonth, referrals.limit)
                        // The localized text receives only the count. The fallback also appends
                        // the percentage.
                        val shareText = Localizer.text("shop.home.share", arrayOf<Any?>(shareCount), lang)
                            ?: "Cross-shop referrals \u00b7 $shareCount this month \u00b7 ${referrals.percent}%"
                        Row(
                            modifier = ComposeHelpers.tapTarget(Modifier.fillMaxWidth(), onClick = { onDispatch("shopShare:$shopId") })
                                .padding(top = 12.dp, bottom = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            ComposeRender.Label(
                                text = shareText,
                                style = TextStyle.underlined(TextStyles.small()),
                                ink = PaperType.Faint,
                                selectable = true,
                            )
                            IconKit.Glyph(ButtonVariant.ChevronRight, size = 14.dp, ink = PaperType.Faint, filled = false)
                        }
                    }
                }

                // Drawn after the scrolling column inside the Box, so the scrim and bar sit above
                // the scrolled content.
                ComposeHelpers.TopScrim(maxLanes)
                ComposeHelpers.TopBar(maxLanes, leading = {
                    ComposeHelpers.BackButton(lang, onShowShortcut)
                })

                // Message input for the shop, hidden once it is canceled.
                if (item != null && !item.status.isCanceled) {
                    // Remembered inside the conditional, so the draft is dropped whenever the
                    // input leaves composition. That happens while the shop loads or once it is
                    // canceled. A submitted text goes to onToast and then the field is cleared.
                    var message by remember { mutableStateOf("") }
                    val placeholder = Localizer.text("shop.home.input", arrayOf(), lang) ?: "Tell your shop\u2026"
                    p0_2.f(
                        InputState(message, { message = it }, { text ->
                            onToast(text, null)
                            message = ""
                        }),
                        Modifier.align(Alignment.BottomCenter),
                        placeholder,
                        null,
                        null,
                        null,
                        { onToast("voice", null) },
                        { picked -> onToast("attach", picked) },
                        null,
                        false,
                        bottomPadDp + 12.dp,
                        false,
                        false,
                    )
                }

                // Notice after the desk link was turned off for this shop.
                val resetNotice = linkReset?.takeIf { it.shopId == shopId }
                // linkReset is shared store state. The notice only shows when it belongs to this
                // shop, so a reset on another shop is never announced here.
                if (resetNotice != null) {
                    // The notice is lifted by bottomPadDp + 74 dp, above the input which sits at
                    // bottomPadDp + 12 dp.
                    Box(
                        Modifier.align(Alignment.BottomCenter)
                            .padding(horizontal = 18.dp, vertical = bottomPadDp + 74.dp)
                    ) {
                        ComposeHelpers.Snackbar(
                            message = Localizer.text("shop.reset.done", arrayOf(), lang) ?: "Old link turned off",
                            actionLabel = resetNotice.actionLabel,
                            dismissible = true,
                            onAction = { scope.launch { toastText = sync.copyFreshDeskLink(lang) } },
                            onDismiss = { sync.dismissLinkReset() },
                        )
                    }
                }

                // Drawn last in the Box, so the toast lies above the input and the reset notice.
                toastText?.let { value ->
                    Box(
                        Modifier.align(Alignment.BottomCenter)
                            .padding(bottom = bottomPadDp + 78.dp)
                            .clip(CircleShape)
                            .background(scheme.paper(PaperType.Ink))
                            .padding(horizontal = 16.dp, vertical = 9.dp)
                    ) {
                        ComposeRender.Label(
                            text = value,
                            style = TextStyles.small(),
                            ink = PaperType.Paper,
                            selectable = true,
                        )
                    }
                }
            }

            if (confirmingReset) {
                ComposeHelpers.ConfirmDialog(
                    Localizer.text("shop.reset.title", arrayOf(), lang) ?: "Turn off the link at the door?",
                    Localizer.text("shop.reset.body", arrayOf(), lang)
                        ?: "The tablet there signs out now. Copy the new link for the front.",
                    Localizer.text("shop.reset.confirm", arrayOf(), lang) ?: "Turn it off",
                    Localizer.common("Cancel", lang),
                    true,
                    true,
                    true,
                    {
                        // The flag is cleared before the reset starts, so the dialog closes at
                        // once instead of waiting for the call.
                        confirmingReset = false
                        scope.launch { sync.resetDeskLink(shopId) }
                    },
                    { confirmingReset = false },
                )
            }
            // The sheet needs a loaded shop. The pack is looked up again here rather than reused
            // from the scrolling content.
            if (guardOpen && item != null) {
                val guardPack = catalog.kind(item.kindRef.key)
                GuardSheet(item.guard, guardPack, { guardOpen = false }) { from, to, strict ->
                    scope.launch {
                        // The sheet stays open until the save returns, and only then closes.
                        sync.saveGuard(shopId, from, to, strict)
                        guardOpen = false
                    }
                }
            }
            if (repDialogOpen) {
                RepCodeDialog({ repDialogOpen = false }) { code ->
                    scope.launch {
                        // The dialog stays open while the code is redeemed. Its result replaces
                        // the toast text, which restarts the two-second timer.
                        toastText = sync.redeemRepCode(shopId, code, lang)
                        repDialogOpen = false
                    }
                }
            }
        }
    }
}
