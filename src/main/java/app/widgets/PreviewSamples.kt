package app.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.NibStroke
import app.paint.Palette2
import app.paint.PaperType
import app.paint.TextStyle
import app.text.InkText

/*
 * The design catalogue's samples (app.preview.VisualContractScreen): each piece of the visual contract drawn once
 * with the book's own UI kit (InkText, AttachmentPicker's buttons and chips, the paper scheme), on sample words.
 */

/** The kinds of document a document card names. */
enum class DocKind(val label: String) { Doc("Doc"), Sheet("Sheet"), Slides("Slides"), Pdf("PDF") }

/** What the catalogue's chat input holds; [onSend] takes the typed words. */
class InputState(val onSend: (String) -> Unit) {
    val text = mutableStateOf("")
}

private val cardShape = RoundedCornerShape(14.dp)

@Composable
private fun SampleCard(content: @Composable () -> Unit) {
    val scheme = LocalBookPaperScheme.current
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).background(scheme.color(PaperType.Sheet), cardShape)
            .border(0.5.dp, scheme.color(PaperType.Rule), cardShape).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}

/** A tappable line of ink. */
@Composable
fun TextLink(text: String, onClick: () -> Unit) =
    InkText(text, TextStyle.Y2, Modifier.clickable(onClick = onClick).padding(vertical = 6.dp), PaperType.Ink2)

/** The list chips: undo, today, the whole list chosen, one kind not. */
@Composable
fun ChipRowSamples() {
    AttachmentPicker.showUndoRow(0, {}, null, null, currentComposer)
    AttachmentPicker.showTodayRow(0, 0, {}, null, null, currentComposer)
    AttachmentPicker.showSelectableChip("All 12", true, {}, null)
    AttachmentPicker.showSelectableChip("Made", false, {}, null)
}

/** The voices on the page: Mono's ink, your words, a note. */
@Composable
fun LineSamples() {
    InkText("Mono writes in ink.", TextStyle.I1)
    InkText("You write like this.", TextStyle.Y1)
    InkText("A note in the margin", TextStyle.Y3, tone = PaperType.Faint)
}

/** A line of the page with the page's rule under it. */
@Composable
fun PageLine(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        content()
        Box(Modifier.fillMaxWidth().padding(top = 6.dp).height(0.5.dp).background(LocalBookPaperScheme.current.color(PaperType.Rule)))
    }
}

@Composable
fun RuleLineSample() = InkText("A ruled line", TextStyle.I2)

@Composable
fun WetLineSample() = InkText("Still wet: Mono is writing this.", TextStyle.W, tone = PaperType.Wet)

/** Something only you may press: what it is, the button that does it, why it waits for you, and not yet. */
@Composable
fun ConfirmationCard(text: String, confirmLabel: String, note: String? = null, declineLabel: String? = null) = SampleCard {
    InkText(text, TextStyle.I2)
    AttachmentPicker.PrimaryButton(confirmLabel, {}, Modifier.fillMaxWidth())
    if (declineLabel != null) AttachmentPicker.SecondaryButton(declineLabel, {}, Modifier.fillMaxWidth())
    if (note != null) InkText(note, TextStyle.Y3, tone = PaperType.Faint)
}

/** A note that counts down: [minutes] left, then [text]. */
@Composable
fun CountdownNote(minutes: Int, onClick: (() -> Unit)?, text: String) = SampleCard {
    InkText("${minutes / 60} h ${minutes % 60} min left", TextStyle.C, tone = PaperType.Wet)
    InkText(text, TextStyle.I2, if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
}

@Composable
fun DateCard(date: String, title: String) = SampleCard {
    InkText(date, TextStyle.C, tone = PaperType.Faint)
    InkText(title, TextStyle.D4)
}

@Composable
fun PersonCard(name: String, handle: String) = SampleCard {
    InkText(name, TextStyle.D4)
    InkText(handle, TextStyle.Y3, tone = PaperType.Faint)
}

/** A note, or the place for one. */
@Composable
fun NoteCard(note: String?) = SampleCard {
    InkText(note ?: "Add a note", TextStyle.I2, tone = if (note == null) PaperType.Faint else PaperType.Ink)
}

@Composable
fun DocumentCard(title: String, meta: String, kind: DocKind) = SampleCard {
    InkText(kind.label, TextStyle.C, tone = PaperType.Faint)
    InkText(title, TextStyle.D4)
    InkText(meta, TextStyle.Y3, tone = PaperType.Faint)
}

/** A spending envelope: its name, what it allows, and when and how it was signed. */
@Composable
fun EnvelopeCard(title: String, terms: String, signed: String, onClick: (() -> Unit)?) = SampleCard {
    InkText(title, TextStyle.D4, if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    InkText(terms, TextStyle.I2)
    InkText(signed, TextStyle.Y3, tone = PaperType.Faint)
}

/** The chat input: the typed words, the microphone, and send while there are words. */
@Composable
fun ChatInput(state: InputState, onMic: () -> Unit, autoFocus: Boolean, sending: Boolean) {
    val scheme = LocalBookPaperScheme.current
    Row(
        Modifier.fillMaxWidth().border(0.5.dp, scheme.color(PaperType.Rule2), RoundedCornerShape(22.dp)).padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicTextField(state.text.value, { state.text.value = it }, Modifier.weight(1f), textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.Y1, PaperType.Ink).textStyle)
        if (state.text.value.isBlank()) AttachmentPicker.SecondaryButton("Mic", onMic, dense = true)
        else AttachmentPicker.PrimaryButton("Send", { state.onSend(state.text.value); state.text.value = "" }, dense = true, enabled = !sending)
    }
}

/** A nib stroke, a cubic curve through [points] in the 1000-unit square, drawn in ink at [size]. */
@Composable
private fun Nib(p0: Offset, c1: Offset, c2: Offset, p1: Offset, left: Float, top: Float, span: Float, size: Float = 36f) {
    val ink = LocalBookPaperScheme.current.color(PaperType.Ink)
    Canvas(Modifier.size(size.dp)) {
        val k = this.size.width / span
        fun at(o: Offset) = Offset((o.x - left) * k, (o.y - top) * k)
        val path = Path().apply {
            moveTo(at(p0).x, at(p0).y)
            cubicTo(at(c1).x, at(c1).y, at(c2).x, at(c2).y, at(p1).x, at(p1).y)
        }
        drawPath(path, ink, style = Stroke(width = 70f * k, cap = StrokeCap.Round))
    }
}

/** Mono's own mark: the default nib stroke in its view box. */
@Composable
fun MonoMark() {
    val s = NibStroke.Default
    val box = s.viewBox
    val span = maxOf(box.width, box.height)
    Nib(Offset(s.p0), Offset(s.c1), Offset(s.c2), Offset(s.p1), box.left - (span - box.width) / 2, box.top - (span - box.height) / 2, span)
}

/** A partner's mark: its stroke in the 1000-unit square. */
@Composable
fun StrokeMark(partner: Palette2) {
    val (p0, c1, c2, p1) = partner.points
    Nib(p0, c1, c2, p1, 250f, 150f, 600f)
}

/** Every partner's stroke at a smaller size, as the lists show them. */
@Composable
fun StrokeSamples() {
    for (partner in Palette2.entries) {
        val (p0, c1, c2, p1) = partner.points
        Nib(p0, c1, c2, p1, 250f, 150f, 600f, 20f)
    }
}

/** The drawer: a sheet with an optional [title], its [action] and its rows. */
@Composable
fun DrawerSheet(title: String?, action: String, content: @Composable () -> Unit) = SampleCard {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        InkText(title ?: "", TextStyle.D4, Modifier.weight(1f))
        AttachmentPicker.SecondaryButton(action, {}, dense = true)
    }
    content()
}

/** The drawer's rows. */
@Composable
fun DrawerSamples() {
    for (row in listOf("Scan a document", "Take a photo", "Choose a file")) {
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Box(Modifier.width(4.dp))
            InkText(row, TextStyle.Y2)
        }
    }
}
