package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.BackHeader
import app.ui.nav.BottomDock
import app.ui.text.StatusTitle
import app.ui.text.rememberFieldStyle
import app.ui.theme.Hairline
import app.ui.theme.LocalPalette
import app.ui.theme.NoIndication
import app.ui.theme.Tone
import app.ui.theme.TypeStyle
import app.ui.theme.body
import app.ui.theme.footnote
import app.ui.theme.input
import app.ui.theme.label
import app.ui.theme.overline
import app.ui.theme.small
import app.ui.theme.title
import app.vault.Route
import app.vault.VaultKey
import app.vault.VaultRepository
import java.util.Locale

/*
 * The vault screen: header, search field, kind filter chips, the stored
 * entries (grouped by kind when nothing is filtered), the payment hint,
 * the "new entry" sheet and the deleted/undo banner.
 */
@Composable
fun VaultScreen(
    backLabel: String,
    topInset: Dp,
    bottomInset: Dp,
    showDock: Boolean,
    repository: VaultRepository,
    onBack: () -> Unit,
    onRoute: (Route) -> Unit,
) {
    val palette = LocalPalette.current
    val widgetSpec by repository.vaultFlow.collectAsState()
    var query by remember { mutableStateOf("") }
    // "all" is a sentinel meaning no kind filter. Any other value must equal a VaultKey.kind to
    // match anything.
    var filter by remember { mutableStateOf("all") }
    var showDeleted by remember { mutableStateOf(false) }
    // This order sets both the chip order and the group order in the grouped view. An entry whose
    // kind is none of these four is left out of the grouped view but still turns up in search
    // results.
    val kindOptions =
        remember {
            listOf(
                "login" to "Logins",
                "api_key" to "Keys",
                "contact" to "Contact",
                "other" to "Other",
            )
        }
    // Keyed on Unit, so the refresh runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { repository.refresh() }

    // keys is null until the repository has loaded. Null shows neither the empty-state text nor
    // the search and list, only the header and the footnote. An empty list shows only the
    // empty-state text.
    val keys = widgetSpec.keys
    // Recomputed only when keys, filter or query change. A blank query matches every entry, so the
    // filter then depends only on the kind.
    val visible =
        remember(keys, filter, query) {
            (keys ?: emptyList()).filter { key ->
                val kindOk = filter == "all" || key.kind == filter
                // The query is trimmed and lowercased with the device's default locale, and each
                // field is lowercased the same way, so matching ignores case and surrounding
                // spaces. For example, " Mail " finds a service named "mail.example".
                val q = query.trim().lowercase(Locale.getDefault())
                val textOk =
                    q.isEmpty() ||
                        key.service.lowercase(Locale.getDefault()).contains(q) ||
                        (key.label ?: "").lowercase(Locale.getDefault()).contains(q) ||
                        key.slots.values.any { it.lowercase(Locale.getDefault()).contains(q) }
                kindOk && textOk
            }
        }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(palette.color(Tone.Paper)),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = palette.gutter)
                    .padding(top = topInset + 10.dp, bottom = 84.dp + bottomInset),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackHeader(backLabel, onBack)
                // Toggles the new-entry sheet below.
                StatusTitle(
                    text = "+ New",
                    style = TypeStyle.label,
                    modifier =
                        Modifier
                            .clickable { showDeleted = !showDeleted }
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                    tone = Tone.Ink,
                )
            }
            Spacer(Modifier.height(8.dp))
            StatusTitle(text = "Vault", style = TypeStyle.title, tone = Tone.Ink)

            if (keys != null && keys.isEmpty()) {
                StatusTitle(
                    text =
                        "Nothing yet. When I need a key or a password I'll hand you a card in our conversation, and what you fill in lands here. You can also put one in yourself.",
                    style = TypeStyle.body,
                    modifier = Modifier.padding(top = 18.dp),
                    tone = Tone.Ink2,
                )
            } else if (keys != null) {
                val fieldStyle = rememberFieldStyle(TypeStyle.input, Tone.Ink).textStyle
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp)
                            .clip(CircleShape)
                            .background(palette.color(Tone.Surface))
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                ) {
                    // The placeholder shows only while the query is literally empty. A single
                    // space hides it.
                    if (query.isEmpty()) {
                        StatusTitle(text = "Find a site or a key", style = TypeStyle.input, tone = Tone.Faint)
                    }
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = fieldStyle,
                        singleLine = true,
                        cursorBrush = SolidColor(palette.color(Tone.Ink)),
                    )
                }
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                            .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    CategoryPicker(
                        text = "All",
                        count = widgetSpec.counts["all"] ?: keys.size,
                        selected = filter == "all",
                        onClick = { filter = "all" },
                    )
                    kindOptions.forEach { (value, label) ->
                        // Prefer the stored count, else count the loaded entries of this kind.
                        val count = widgetSpec.counts[value] ?: keys.count { it.kind == value }
                        // Kinds with no entries get no chip.
                        if (count > 0) {
                            CategoryPicker(
                                text = label,
                                count = count,
                                selected = filter == value,
                                onClick = { filter = value },
                            )
                        }
                    }
                }

                // Entries are grouped by kind only when no kind is picked and the query is blank.
                // A whitespace-only query counts as blank here, matching the trimmed test above.
                if (filter == "all" && query.isBlank()) {
                    kindOptions.forEach { (value, label) ->
                        val group = visible.filter { it.kind == value }
                        if (group.isNotEmpty()) {
                            StatusTitle(
                                text = label,
                                style = TypeStyle.overline,
                                modifier = Modifier.padding(top = 20.dp, bottom = 2.dp),
                                tone = Tone.Faint,
                            )
                            group.forEach { item ->
                                ItemSummaryCard(item = item, onClick = { onRoute(Route.Item(item)) })
                            }
                        }
                    }
                    StatusTitle(
                        text = "PAYMENT",
                        style = TypeStyle.overline,
                        modifier = Modifier.padding(top = 20.dp, bottom = 4.dp),
                        tone = Tone.Faint,
                    )
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .clickable { onRoute(Route.Wallet) }
                                .padding(vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        StatusTitle(text = "Cards for paying live in the wallet", style = TypeStyle.body, tone = Tone.Ink)
                        StatusTitle(
                            text = "Card numbers don't go here, and it can't see them",
                            style = TypeStyle.small,
                            tone = Tone.Faint,
                        )
                    }
                } else {
                    Spacer(Modifier.height(10.dp))
                    visible.forEach { item ->
                        ItemSummaryCard(item = item, onClick = { onRoute(Route.Item(item)) })
                    }
                }
            }
            StatusTitle(
                text =
                    "It never sees what's dotted, and only hands it over when it's used. Usernames and emails it can see, so it can fill them in for you.",
                style = TypeStyle.footnote,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                tone = Tone.Faint,
                maxLines = 3,
            )
        }

        // Declared after the column, so it draws over it. The scrim's clickable also keeps taps
        // from reaching the list beneath.
        if (showDeleted) {
            // Tapping the scrim outside the sheet closes it.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(palette.color(Tone.Scrim))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = NoIndication,
                        ) { showDeleted = false },
                contentAlignment = Alignment.BottomCenter,
            ) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(palette.color(Tone.Sheet))
                            .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(18.dp))
                            .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    StatusTitle(text = "Put a new one in", style = TypeStyle.overline, tone = Tone.Faint)
                    listOf(
                        "login" to "Website login",
                        "api_key" to "Exchange keys",
                        "contact" to "Contact",
                        "other" to "Something else",
                    ).forEach { (kind, label) ->
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The sheet is closed before routing so it is not still
                                        // open if this screen stays composed.
                                        showDeleted = false
                                        onRoute(Route.NewEntry(kind))
                                    }
                                    .padding(vertical = 10.dp),
                        ) {
                            StatusTitle(text = label, style = TypeStyle.body, tone = Tone.Ink)
                        }
                    }
                }
            }
        }

        // A pending delete takes precedence, so at most one banner shows. Undo calls
        // repository.reset().
        if (widgetSpec.pendingDeleteId != null) {
            Row(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = palette.gutter, vertical = 28.dp + bottomInset)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.color(Tone.Ink))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StatusTitle(text = "Deleted", style = TypeStyle.label, tone = Tone.Paper)
                StatusTitle(
                    text = "Undo",
                    style = TypeStyle.label,
                    modifier = Modifier.clickable { repository.reset() },
                    tone = Tone.Paper,
                )
            }
        } else if (widgetSpec.deleteFailed) {
            Row(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = palette.gutter, vertical = 28.dp + bottomInset)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(palette.color(Tone.Surface))
                        .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(14.dp))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StatusTitle(
                    text = "Couldn't delete right now. Nothing was removed.",
                    style = TypeStyle.small,
                    tone = Tone.Wet,
                )
            }
        }
        // Declared last, so the dock draws above the sheet and the banners. The banners sit 28dp
        // above the inset to leave it room.
        BottomDock(bottomInset, showDock, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * One tappable row per vault entry, showing only its label.
 */
@Composable
fun ItemSummaryCard(
    item: VaultKey,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 8.dp),
    ) {
        // An entry with no label shows an empty but still tappable row.
        StatusTitle(text = item.label ?: "", style = TypeStyle.body, tone = Tone.Ink)
    }
}

/**
 * A filter chip reading the label and the count, for example "Logins 3". It is drawn in Ink when
 * selected and Faint otherwise.
 */
@Composable
private fun CategoryPicker(
    text: String,
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    StatusTitle(
        text = "$text $count",
        style = TypeStyle.label,
        modifier =
            Modifier
                .clip(CircleShape)
                .clickable { onClick() },
        tone = if (selected) Tone.Ink else Tone.Faint,
    )
}
