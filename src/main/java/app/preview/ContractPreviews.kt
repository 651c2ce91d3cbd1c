/*
 * Draws a scrolling catalogue of the app's visual samples (colours, contrast, type, buttons,
 * lines, cards, input, marks, drawer) on whatever paper and light mode the caller supplies. The
 * screen keeps no paper or night state of its own: chip taps only report the new choice through
 * onPaperChange and onNightChange, and the caller must pass it back for anything to change. The
 * font status card reads FontManager's state flow, so it redraws as a CJK serif download moves
 * between states. The helper composables below are called from the screen, and the JvmField
 * lambdas are standalone samples for other callers.
 */
@file:JvmName("ContractPreviews")

package app.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.key
import androidx.compose.ui.unit.sp
import app.files3.AttachmentPicker
import app.paint.Downloading
import app.paint.FontManager
import app.paint.FontState
import app.paint.LoadEmpty
import app.paint.LocalPalette
import app.paint.Palette2 as PartnerStroke
import app.paint.PaperKind
import app.paint.Ready
import app.paint.Script
import app.paint.TextStyle
import app.paint.Tone
import app.paint.TypeStyle
import app.paint.Unavailable
import app.text.InkText as Tx
import app.widgets.ChatInput
import app.widgets.InputState
import app.widgets.ChipRowSamples
import app.widgets.ConfirmationCard
import app.widgets.CountdownNote
import app.widgets.DateCard
import app.widgets.DocKind
import app.widgets.DocumentCard
import app.widgets.DrawerSamples
import app.widgets.DrawerSheet
import app.widgets.EnvelopeCard
import app.widgets.LineSamples
import app.widgets.MonoMark
import app.widgets.NoteCard
import app.widgets.PageLine
import app.widgets.PersonCard
import app.widgets.RuleLineSample
import app.widgets.StrokeMark
import app.widgets.StrokeSamples
import app.widgets.TextLink
import app.widgets.WetLineSample

/** The hairline the catalogue's borders draw with. */
private val Hairline = 0.5.dp

/** The catalogue's 15 sp italic: the It face at another size. */
private fun styleOf(size: Float, style: TextStyle): TextStyle = style.withSize(size, null)

// Small caps heading above each catalog section.
@Composable
fun SectionTitle(text: String) {
    // The large top padding separates a section from the one above it, and the smaller bottom
    // padding keeps the heading close to its own samples.
    Tx(text, TypeStyle.C, Modifier.padding(top = 34.dp, bottom = 12.dp), Tone.Faint)
}

// A faint caption line under a sample.
@Composable
fun drawCaption(text: String) {
    Tx(text, TypeStyle.Y3, tone = Tone.Faint)
}

// A mark centred above its caption.
@Composable
fun MarkSample(label: String, mark: @Composable () -> Unit) {
    // Centring both children on the column's axis keeps a narrow label under the middle of a wider
    // mark, and the other way round.
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.Center) {
            mark()
        }
        Tx(label, TypeStyle.Y3, tone = Tone.Faint)
    }
}

// Catalog screen drawing every sample of the visual contract on the current paper. Compiled callers call it
// drawPreviewPage.
@JvmName("drawPreviewPage")
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun VisualContractScreen(
    paper: PaperKind,
    onPaperChange: (PaperKind) -> Unit,
    night: Boolean?,
    onNightChange: (Boolean?) -> Unit,
    topInset: Dp,
    bottomInset: Dp,
    elevated: Boolean,
    onBack: (() -> Unit)?,
) {
    // Palette and context are read once per composition; the context is only captured for the font
    // fetch callback further down.
    val palette = LocalPalette.current
    val context = LocalContext.current
    // collectAsState subscribes to the flow, so each new FontState emission recomposes this screen
    // and the status card with the latest value.
    @Suppress("UNCHECKED_CAST")
    val fontState = (FontManager.fontStateFlow as kotlinx.coroutines.flow.StateFlow<FontState>).collectAsState()
    // Restart key for the ink-drying sample; tapping it resets the key.
    val replayAt = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The paper background fills the whole box, including the areas under the system insets that
    // the two bars at the end cover again.
    Box(Modifier.fillMaxSize().background(palette.color(Tone.Paper), RectangleShape)) {
        // The vertical padding adds the insets to a fixed margin, so content can scroll clear of
        // the system bars; the horizontal padding follows the palette's page inset.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = topInset + 12.dp, bottom = bottomInset + 48.dp)
                .padding(horizontal = palette.effectivePageInset.dp),
        ) {
            // The back link appears only when a handler is supplied; with null the catalogue has
            // no way back on its own.
            if (onBack != null) {
                TextLink("\u2039 Book", onBack)
            }
            Tx("Catalog", TypeStyle.C, tone = Tone.Faint)
            Tx("Paper & ink", TypeStyle.D2, Modifier.padding(top = 8.dp), Tone.Ink)
            Tx(
                "Mono visual contract v2.7 \u00b7 Android \u00a72\u2013\u00a75",
                styleOf(15f, TypeStyle.I1),
                Modifier.padding(top = 4.dp),
                Tone.Faint,
            )
            Row(
                Modifier.padding(top = 18.dp).horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per paper kind, selected only when it equals the current paper; the tap
                // just reports the kind and does not change the selection here.
                PaperKind.entries.forEach { kind ->
                    AttachmentPicker.showSelectableChip(kind.name, paper == kind, { onPaperChange(kind) }, null)
                }
                Spacer(Modifier.width(4.dp))
                // A null night means "follow the system", so that chip shows as selected only when
                // Day or Night was chosen explicitly.
                val nightLabel = when (night) {
                    null -> "System"
                    false -> "Day"
                    true -> "Night"
                }
                // Cycles System -> Day -> Night -> System.
                AttachmentPicker.showSelectableChip(nightLabel, night != null, {
                    // For example, with night false the tap reports true, and with night true it
                    // reports null, returning to System.
                    onNightChange(
                        when (night) {
                            null -> false
                            false -> true
                            true -> null
                        },
                    )
                }, null)
            }
            // The heading reads the resolved darkness from the palette rather than the night
            // argument, so under System it still says Day or Night.
            SectionTitle("\u00a72.1 Colors (${paper.name} \u00b7 ${if (!palette.getDark()) "Day" else "Night"})")
            drawPaletteSwatches()
            // Each ink on this paper: its swatch, hex and contrast ratio against the paper (ContrastRows kind 0).
            SectionTitle("\u00a72.2 Contrast")
            val scheme = app.paint.LocalBookPaperScheme.current
            // ContrastRows returns a composable lambda, which runs inside this Column with the
            // column scope as its receiver.
            Column {
                ContrastRows(listOf(app.paint.PaperType.Ink to "ink", app.paint.PaperType.Ink2 to "ink2", app.paint.PaperType.Wet to "wet", app.paint.PaperType.Faint to "faint"), scheme, 0)
                    .invoke(this, androidx.compose.runtime.currentComposer, 0)
            }
            SectionTitle("\u00a73.3 Type scale & CJK serif")
            drawNotesList()
            Spacer(Modifier.height(14.dp))
            // The fetch button asks FontManager to load the Hans script; the result is not
            // returned here but shows up through fontState on later recompositions.
            drawCjkFontStatus(fontState.value) { FontManager.load(context, Script.Hans, true) }
            SectionTitle("\u00a75.12 Buttons & chips")
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Equal weights split the row width evenly between the two buttons, whatever their
                // label lengths.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    AttachmentPicker.PrimaryButton("Pay", {}, Modifier.weight(1f))
                    AttachmentPicker.SecondaryButton("Not yet", {}, Modifier.weight(1f))
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ChipRowSamples()
                }
            }
            SectionTitle("\u00a75.1 Lines on the page")
            Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    LineSamples()
                }
                PageLine { RuleLineSample() }
                PageLine { WetLineSample() }
                // The tap target has no ripple indication, so tapping leaves no visual trace
                // beyond the replay itself.
                Box(
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { replayAt.longValue = System.currentTimeMillis() },
                    ),
                ) {
                    // When replayAt changes, key discards the text's remembered state and composes
                    // it again from scratch, which restarts whatever it animates on entry.
                    key(replayAt.longValue) {
                        Tx("You slept six hours forty, a little under your week. Tap to replay ink drying.", TypeStyle.W, tone = Tone.Wet)
                    }
                }
                ConfirmationCard(
                    "The gallery can close for an hour on Tuesday evening. They ask for a \$200 deposit, refundable until Monday.",
                    "Pay \$200 \u00b7 Visa \u00b7\u00b7 6411",
                    note = "No envelope covers this, so it's yours to press.",
                    declineLabel = "Not yet",
                )
                CountdownNote(390, null, "Hana orders tomorrow. After that it's a three-week wait.")
            }
            SectionTitle("\u00a75.4 Cards")
            DateCard("NOV 3", "An hour at the gallery, just the two of you")
            PersonCard("Oak", "oak@assistant.example")
            NoteCard(null)
            DocumentCard("Brand direction", "v4 \u00b7 just now", DocKind.Slides)
            EnvelopeCard(
                "Dinners out",
                "Up to \$150 each, any restaurant, until the end of November.",
                "Signed Oct 29 \u00b7 \"just book it if it's under 150\"",
                null,
            )
            SectionTitle("\u00a75.2 Input")
            ChatInput(InputState {}, onMic = {}, autoFocus = false, sending = false)
            SectionTitle("\u00a74.4 Marks & 8 partner strokes")
            // Bottom alignment lines up the caption labels even when marks differ in height.
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                MarkSample("Mono") { MonoMark() }
                // One sample for each PartnerStroke entry, captioned with its key, so the row
                // grows with that enum.
                PartnerStroke.entries.forEach { partner ->
                    MarkSample(partner.key) { StrokeMark(partner) }
                }
            }
            Spacer(Modifier.height(16.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                StrokeSamples()
            }
            SectionTitle("\u00a75.9 Drawer")
            DrawerSheet(null, "Add") { DrawerSamples() }
        }
        // Drawn after the scrolling column, this bar sits on top and hides content that scrolls
        // under the top inset; it is zero-height when topInset is zero.
        Box(Modifier.align(Alignment.TopCenter).fillMaxWidth().height(topInset).background(palette.color(Tone.Paper)))
        // The bottom bar takes the sheet tone when elevated, so it matches a raised surface below
        // the page instead of the paper.
        Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(bottomInset).background(palette.color(if (elevated) Tone.Sheet else Tone.Paper)))
    }
}

/**
 * Shows the CJK serif download state as one text line over a fetch button. Loading, ready and
 * unavailable states each get their own message, and any other FontState falls through to an empty
 * string. In the ready message the byte total is divided by 1024 for kilobytes; with an integer
 * total of 2,560,000 that prints 2500 KB, dropping any remainder.
 */
@Composable
fun drawCjkFontStatus(state: FontState, onFetch: () -> Unit) {
    val palette = LocalPalette.current
    val text = when (state) {
        is LoadEmpty -> "Locale is Latin · tap below to test Noto Serif SC downloadable font"
        is Downloading -> "宋体还在下载 (${state.script.fontName})…"
        is Ready -> "Noto Serif ready (${state.script.fontName}): ${state.elapsedMs} ms · ${state.totalBytes / 1024} KB"
        is Unavailable -> "这台手机取不到宋体，它的话先用无衬线 (${state.reason})"
        else -> ""
    }
    // Hairline rule-toned border with rounded corners, then inner padding, so the text keeps clear
    // of the border.
    Column(
        Modifier
            .fillMaxWidth()
            .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Tx("CJK Downloadable Serif", TypeStyle.C, tone = Tone.Faint)
        Tx(text, TypeStyle.Y3, tone = Tone.Ink2)
        // The button calls onFetch directly and does nothing else; repeated taps each call it
        // again.
        AttachmentPicker.SecondaryButton("Fetch Noto Serif SC (400 & 500)", onFetch, height = 38f, dense = false)
    }
}

/**
 * Lays out the palette's tones as labelled swatches, reading each colour from the current palette
 * so the grid follows paper and light mode. With the ten tones listed and at most three per row,
 * the grid comes out as rows of 3, 3, 3 and 1. Each 36 dp square has a hairline in the rule tone,
 * so a swatch the same colour as the paper still shows its edge.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun drawPaletteSwatches() {
    val colors = LocalPalette.current
    val palette = listOf(
        Pair(Tone.Paper, "paper"),
        Pair(Tone.Sheet, "sheet"),
        Pair(Tone.Surface, "surface"),
        Pair(Tone.Faint, "faint"),
        Pair(Tone.Wet, "wet"),
        Pair(Tone.Ink2, "ink2"),
        Pair(Tone.Ink, "ink"),
        Pair(Tone.Rule, "rule"),
        Pair(Tone.Rule2, "rule2"),
        Pair(Tone.Scrim, "scrim"),
    )
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        maxItemsInEachRow = 3,
    ) {
        palette.forEach { (tone, name) ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier
                        .size(36.dp)
                        .background(colors.color(tone), RoundedCornerShape(4.dp))
                        .border(Hairline, colors.color(Tone.Rule), RoundedCornerShape(4.dp)),
                )
                Spacer(Modifier.height(4.dp))
                Tx(name, TypeStyle.Y3, tone = Tone.Faint)
            }
        }
    }
}

/**
 * Shows each type style's label next to a sample line in that style and its tone. The I1 and Y1
 * styles each appear twice, the second time with Chinese text, so the Latin and CJK renderings can
 * be compared. The I4 row is I1 resized to 15 through styleOf. Labels sit in a fixed 44 dp column,
 * nudged down 4 dp to line up with the top of larger samples, and the sample takes the rest of the
 * row by weight.
 */
@Composable
fun drawNotesList() {
    // Style name, style, and a sample line in its tone.
    val notes = listOf(
        Triple("D1", TypeStyle.D1, Pair(Tone.Ink, "October 29")),
        Triple("D2", TypeStyle.D2, Pair(Tone.Ink, "Halden rebrand")),
        Triple("D3", TypeStyle.D3, Pair(Tone.Ink, "Dinners out")),
        Triple("D4", TypeStyle.D4, Pair(Tone.Ink, "October 29")),
        Triple("W", TypeStyle.W, Pair(Tone.Wet, "You slept six hours forty.")),
        Triple("I1", TypeStyle.I1, Pair(Tone.Ink, "Mia flies back to New York at 2:05.")),
        Triple("I1中", TypeStyle.I1, Pair(Tone.Ink, "它用宋体写：周六晚七点，靠窗位子订好了。")),
        Triple("I2", TypeStyle.I2, Pair(Tone.Ink, "I'll ask when they call back, and tell you.")),
        Triple("I3", TypeStyle.I3, Pair(Tone.Ink, "Loves small galleries more than big museums.")),
        Triple("I4", styleOf(15f, TypeStyle.I1), Pair(Tone.Wet, "Something for Mia")),
        Triple("Y1", TypeStyle.Y1, Pair(Tone.Ink, "Kuri woke us up at six. Again.")),
        Triple("Y1中", TypeStyle.Y1, Pair(Tone.Ink, "你用无衬线写：帮我盯着机票价格。")),
        Triple("Y2", TypeStyle.Y2, Pair(Tone.Ink, "Scan a document")),
        Triple("Y3", TypeStyle.Y3, Pair(Tone.Faint, "Sheet \u00b7 made by Oak \u00b7 7:12")),
        Triple("C", TypeStyle.C, Pair(Tone.Faint, "What you've said")),
        Triple("Day", TypeStyle.Day, Pair(Tone.Faint, "Thursday")),
    )
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        for ((label, style, sample) in notes) {
            val (tone, text) = sample
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Tx(label, TypeStyle.Y3, Modifier.width(44.dp).padding(top = 4.dp), Tone.Faint)
                Tx(text, style, Modifier.weight(1f), tone)
            }
        }
    }
}

/** A section of the catalogue: its name in small caps over [content]. */
@Composable
fun drawSection(title: String, content: @Composable () -> Unit) {
    // Top padding separates sections and the 6 dp spacing keeps the title close to its content,
    // which is composed right after it.
    Column(Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Tx(title, TypeStyle.C, tone = Tone.Faint)
        content()
    }
}

/** The status sections' samples: a label, a title, a caption, a subtitle, a rule and a card on this paper. */
@JvmField
val labelContent: @Composable () -> Unit = { Tx("Label", TypeStyle.C, tone = Tone.Ink2) }

/**
 * Like the other fields here, JvmField exposes the lambda as a plain static field for callers
 * outside Kotlin.
 */
@JvmField
val titleContent: @Composable () -> Unit = { Tx("Title", TypeStyle.D3, tone = Tone.Ink) }

@JvmField
val captionContent: @Composable () -> Unit = { drawCaption("Caption") }

@JvmField
val subtitleContent: @Composable () -> Unit = { Tx("Subtitle", TypeStyle.Y2, tone = Tone.Ink2) }

/**
 * The divider reads the palette when the lambda is composed, so its colour follows the paper in
 * effect at that call site.
 */
@JvmField
val dividerContent: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().height(Hairline).background(LocalPalette.current.color(Tone.Rule)))
}

/**
 * The card outline matches the font status card's hairline border, corner radius and padding, so
 * the two read as the same card style.
 */
@JvmField
val cardContent: @Composable () -> Unit = {
    Box(
        Modifier
            .fillMaxWidth()
            .border(Hairline, LocalPalette.current.color(Tone.Rule2), RoundedCornerShape(12.dp))
            .padding(12.dp),
    ) {
        Tx("Card", TypeStyle.Y3, tone = Tone.Ink)
    }
}
