/*
 * Renders one of two screens, chosen by the constructor used to build the object. One is a profile
 * made of three markdown pages, each with sections of lines. The other is a single note that can
 * be read, edited and saved. Each constructor packs its arguments into one shared set of loosely
 * typed fields. invoke() or ProfilePage then casts them back, so every read must match the mode
 * that wrote that slot. Screen state sits in caller-owned MutableState objects that click handlers
 * and scope coroutines update. Lasting changes such as merges, forgets, added lines and note saves
 * all go through SyncManager.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.brain.BookSnapshot
import app.brain.BrainLine
import app.brain.fileStem as displayName
import app.chat.MergeOffer
import chat.Note
import app.chat.RelativeTimeFormatter
import chat.SourceNames
import app.chat.SyncManager
import controls.GhostButton
import controls.GlyphIcon
import app.files3.AttachmentPicker.showSelectableChip as PillTab
import controls.PrimaryButton
import app.agent.RowIndication.Companion.b as QuietIndication
import kit.RuleLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lines.LineContent
import app.paint.BookPaperScheme
import app.paint.ButtonVariant as Glyph
import paper.Hairline
import app.paint.AppLanguage as Language
import paper.LocalLanguage
import app.paint.TextStyle as TextStyles
import app.paint.PaperType as Tone
import app.paint.Localizer.translate as localize
import app.paint.Localizer.translateIfPresent as lookupString
import press.PressRow
import typeset.PaperText
import typeset.rememberTextStyle

/**
 * Composable content with two modes: mode 0 draws the profile pages
 * (me / tastes / rhythms), mode 1 draws one editable note.
 * The slots hold different values depending on the mode.
 */
@Suppress("UNCHECKED_CAST")
class ProfileScreenContent {
    /**
     * Set to 0 by the profile constructor and to 1 by the note constructor; invoke() treats any
     * value other than 0 as the note view.
     */
    val mode: Int
    val palette: BookPaperScheme
    /**
     * In profile mode this holds the onOpen navigation callback taking a route string; in note
     * mode it holds the Note being shown and edited.
     */
    val openOrNote: Any?
    val sectionOrDraft: MutableState<*>
    /**
     * In profile mode this is the file heading whose add-line editor is open, with null meaning
     * none; in note mode it is whether the text editor is showing.
     */
    val editingState: MutableState<*>
    /**
     * In profile mode this holds whether manage mode is on; in note mode it holds the last save
     * error message, with null meaning none.
     */
    val managingOrError: MutableState<*>
    /**
     * In profile mode this is the set of selected line raw texts; in note mode it is the other
     * copy of the note that a save conflicted with, or null.
     */
    val selectionOrConflict: MutableState<*>
    /**
     * In profile mode this is the pending MergeOffer or null; in note mode it is the flag that
     * disables the buttons while a save runs.
     */
    val offerOrSaving: MutableState<*>
    val scope: CoroutineScope
    val store: SyncManager
    /**
     * In profile mode this is true while a merge is being accepted; in note mode it is whether the
     * note text is shown past its six-line limit.
     */
    val mergingOrExpanded: MutableState<*>
    /**
     * In profile mode this is the message banner text or null; in note mode it is whether the
     * collapsed text overflowed its line limit.
     */
    val toastOrOverflow: MutableState<*>
    /**
     * In profile mode this is the BookSnapshot state the pages are read from; in note mode it is
     * the path string passed to saveNote.
     */
    val bookOrPath: Any?
    val sourcesOrFormatter: Any?
    val lineStateOrLanguage: Any?
    val lineActionOrStyle: Any?
    val draftLineOrChangedAt: Any?

    constructor(
        palette: BookPaperScheme,
        onOpen: (String) -> Unit,
        section: MutableState<String>,
        editingSection: MutableState<String?>,
        managing: MutableState<Boolean>,
        selected: MutableState<Set<String>>,
        mergeOffer: MutableState<MergeOffer?>,
        scope: CoroutineScope,
        store: SyncManager,
        merging: MutableState<Boolean>,
        toast: MutableState<String?>,
        book: MutableState<BookSnapshot>,
        sourceNames: SourceNames,
        lineState: MutableState<String?>,
        onLineAction: (BrainLine) -> Unit,
        draftLine: MutableState<String>,
    ) {
        // Each assignment below must match the cast ProfilePage applies to the same slot, or the
        // first read of that slot fails at runtime.
        mode = 0
        this.palette = palette
        openOrNote = onOpen
        sectionOrDraft = section
        editingState = editingSection
        managingOrError = managing
        selectionOrConflict = selected
        offerOrSaving = mergeOffer
        this.scope = scope
        this.store = store
        mergingOrExpanded = merging
        toastOrOverflow = toast
        bookOrPath = book
        sourcesOrFormatter = sourceNames
        lineStateOrLanguage = lineState
        lineActionOrStyle = onLineAction
        draftLineOrChangedAt = draftLine
    }

    /**
     * Fills the same slots from a different argument order. The mode 1 branch of invoke() depends
     * on that pairing. For example, textStyle lands in lineActionOrStyle and changedAt lands in
     * draftLineOrChangedAt.
     */
    constructor(
        draft: MutableState<String>,
        note: Note,
        editing: MutableState<Boolean>,
        palette: BookPaperScheme,
        error: MutableState<String?>,
        textStyle: TextStyle,
        conflict: MutableState<Note?>,
        saving: MutableState<Boolean>,
        scope: CoroutineScope,
        store: SyncManager,
        path: String,
        language: Language,
        expanded: MutableState<Boolean>,
        overflowing: MutableState<Boolean>,
        changedAt: Long?,
        formatter: RelativeTimeFormatter,
    ) {
        mode = 1
        sectionOrDraft = draft
        openOrNote = note
        editingState = editing
        this.palette = palette
        managingOrError = error
        lineActionOrStyle = textStyle
        selectionOrConflict = conflict
        offerOrSaving = saving
        this.scope = scope
        this.store = store
        bookOrPath = path
        lineStateOrLanguage = language
        mergingOrExpanded = expanded
        toastOrOverflow = overflowing
        // changedAt may be null. Storing it in an Any? slot keeps the null, and the later cast to
        // Long? accepts it.
        draftLineOrChangedAt = changedAt
        sourcesOrFormatter = formatter
    }

    /**
     * Called only from invoke() when mode is 0. It draws, in order, the tab row, the pending merge
     * card, the message banner, the selection bar, the by-source groups and the section lists with
     * their add-line editor. On the "me" tab it then adds links to people, places and the gate
     * screen.
     */
    @Composable
    private fun ProfilePage() {
        // These casts undo the mode 0 constructor's storage. The generic parts cannot be checked
        // at runtime, which is why the class carries the unchecked-cast suppression.
        val onOpen = openOrNote as (String) -> Unit
        // The constructor receives a MutableState here, but this method only reads the snapshot,
        // so the narrower State type is enough.
        val book = bookOrPath as State<BookSnapshot>
        val sourceNames = sourcesOrFormatter as SourceNames
        val lineState = lineStateOrLanguage as MutableState<String?>
        val onLineAction = lineActionOrStyle as (BrainLine) -> Unit
        val draftLine = draftLineOrChangedAt as MutableState<String>
        val section = sectionOrDraft as MutableState<String>
        val editingSection = editingState as MutableState<String?>
        val managing = managingOrError as MutableState<Boolean>
        val selected = selectionOrConflict as MutableState<Set<String>>
        val mergeOffer = offerOrSaving as MutableState<MergeOffer?>
        val merging = mergingOrExpanded as MutableState<Boolean>
        val toast = toastOrOverflow as MutableState<String?>

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every tab resets the open editor, manage mode and the selection as well as switching
            // the page. Selections are raw line texts that forget calls apply to the current
            // page's file, so they must not carry over to another page.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PillTab("You", section.value == "me", {
                    section.value = "me"
                    editingSection.value = null
                    managing.value = false
                    selected.value = emptySet()
                }, null)
                PillTab("Tastes", section.value == "tastes", {
                    section.value = "tastes"
                    editingSection.value = null
                    managing.value = false
                    selected.value = emptySet()
                }, null)
                PillTab("Rhythms", section.value == "rhythms", {
                    section.value = "rhythms"
                    editingSection.value = null
                    managing.value = false
                    selected.value = emptySet()
                }, null)
            }
            // Toggling manage mode always empties the selection, so each manage session starts
            // with nothing selected.
            PaperText(
                if (managing.value) "Close" else "Manage",
                TextStyles.small,
                modifier = Modifier
                    .clickable {
                        managing.value = !managing.value
                        selected.value = emptySet()
                    }
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                color = Tone.Ink2,
            )
        }
        Spacer(Modifier.height(14.dp))

        // The offer is read once into a local, so both button handlers act on the same offer even
        // if the state changes before the click.
        val offer = mergeOffer.value
        if (offer != null) {
            val merged = offer.merged
            // sourceCount is shown only when it is positive, as the check further down enforces.
            val sourceCount = offer.sourceCount
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.color(Tone.Surface))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank offer title falls back to a fixed label rather than showing an empty
                    // heading.
                    PaperText(
                        if (offer.title.isBlank()) "Imported notes" else offer.title,
                        TextStyles.label,
                        color = Tone.Faint,
                        selectable = true,
                    )
                    if (sourceCount > 0) {
                        PaperText("$sourceCount sources", TextStyles.small, color = Tone.Faint, selectable = true)
                    }
                }
                if (offer.preview.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        // At most five preview lines are listed, each prefixed with a middle dot.
                        for (line in offer.preview.take(5)) {
                            PaperText("\u00b7 " + line, TextStyles.caption, color = Tone.Faint, selectable = true)
                        }
                    }
                }
                // The "Becomes" box is drawn only when the merged text has some non-whitespace
                // content.
                if (!merged.isBlank()) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(palette.color(Tone.Paper))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        PaperText("Becomes", TextStyles.caption, color = Tone.Faint)
                        PaperText(merged, TextStyles.lead, color = Tone.Ink, selectable = true)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The merging flag is set before the suspending acceptMerge call, so both
                    // buttons disable and the label changes for as long as the call runs. The
                    // offer is cleared only afterwards, which removes the whole card.
                    PrimaryButton(
                        if (merging.value) "Merging\u2026" else "Make it one",
                        onClick = {
                            scope.launch {
                                merging.value = true
                                store.acceptMerge(offer)
                                merging.value = false
                                mergeOffer.value = null
                            }
                        },
                        height = 38.dp,
                        dense = false,
                        enabled = !merging.value,
                    )
                    // Declining also clears the offer once declineMerge returns. The button is
                    // disabled while a merge is in progress, so the two calls cannot run over each
                    // other from this card.
                    GhostButton(
                        "Not now",
                        onClick = {
                            scope.launch {
                                store.declineMerge(offer)
                                mergeOffer.value = null
                            }
                        },
                        height = 38.dp,
                        dense = false,
                        enabled = !merging.value,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
        }

        // The file name follows the tab key. Any key other than "tastes" or "rhythms" falls back
        // to me.md, the same fallback the template and section lists use.
        val fileName = when (section.value) {
            "tastes" -> "tastes.md"
            "rhythms" -> "rhythms.md"
            else -> "me.md"
        }

        // Tapping anywhere on the banner clears the message, which removes the banner on the next
        // composition.
        val message = toast.value
        if (message != null) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(palette.color(Tone.Surface))
                    .clickable { toast.value = null }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaperText(message, TextStyles.small, modifier = Modifier.weight(1f), color = Tone.Ink2, selectable = true)
                GlyphIcon(Glyph.Close, size = 14.dp, color = Tone.Faint, filled = false)
            }
            Spacer(Modifier.height(10.dp))
        }

        // The selection bar shows only in manage mode with at least one line selected. For
        // example, 3 selected lines give the text "3 selected".
        if (managing.value && selected.value.isNotEmpty()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(palette.color(Tone.Surface))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaperText("${selected.value.size} selected", TextStyles.emphasis, color = Tone.Ink, selectable = true)
                // The value store.forget returns becomes the banner text. The selection and manage
                // mode are then cleared, so the bar disappears.
                PrimaryButton(
                    "Forget selected",
                    onClick = {
                        toast.value = store.forget(fileName, selected.value)
                        selected.value = emptySet()
                        managing.value = false
                    },
                    height = 34.dp,
                    dense = false,
                )
            }
            Spacer(Modifier.height(12.dp))
        }

        // Skeleton written into a new page when its first line is added.
        val template = when (section.value) {
            "tastes" -> "---\nkind: tastes\n---\n## \u559c\u6b22\n## \u4e0d\u559c\u6b22\n"
            "rhythms" -> "---\nkind: rhythms\n---\n## \u5e73\u65f6\n"
            else -> "---\nkind: me\n---\n## \u786c\u4e8b\u5b9e\n## \u8fd9\u51e0\u5e74\n## \u8fd9\u9635\u5b50\n## \u6b63\u5728\u8d70\u7684\u7ebf\n## \u8eab\u8fb9\u7684\u4eba\n## \u5e38\u53bb\u7684\u5730\u65b9\n"
        }

        // page is null when the book has no file with this name. The sections below then use their
        // defaults and every section lists no lines.
        val page = book.value.page(fileName)
        // Pairs of (heading in the file, heading shown on screen).
        val sections: List<Pair<String, String>> =
            if (section.value == "me") {
                // The "me" page always lists exactly these three file headings with their English
                // screen labels, whatever headings the file itself holds.
                listOf(
                    "\u786c\u4e8b\u5b9e" to "About you",
                    "\u8fd9\u51e0\u5e74" to "These years",
                    "\u8fd9\u9635\u5b50" to "Lately",
                )
            } else {
                // Other tabs show the page's own headings unchanged. ifEmpty turns an empty
                // heading list into null, so a page with no sections gets the same defaults as a
                // missing page. For example, a tastes.md with no headings still shows two default
                // sections.
                page?.sections?.map { it.heading to it.heading }?.ifEmpty { null }
                    ?: if (section.value == "tastes") {
                        // These defaults match headings in the tastes template, so a line added
                        // here goes under a heading the new file will contain.
                        listOf("\u559c\u6b22" to "Likes", "\u4e0d\u559c\u6b22" to "Dislikes")
                    } else {
                        listOf("\u5e73\u65f6" to "Rhythms")
                    }
            }

        // The by-source summary needs both manage mode and an existing page, because it is built
        // from the page's lines.
        if (managing.value && page != null) {
            val lines = ArrayList<BrainLine>()
            // Only lines under the listed headings are gathered, so lines under headings this
            // screen does not show never reach the summary.
            for ((key) in sections) {
                lines.addAll(page.itemsInSection(key))
            }
            // Line ids grouped by the source they came from.
            val bySource = LinkedHashMap<String, MutableList<String>>()
            for (line in lines) {
                for (source in line.sources) {
                    // A line with several sources is added to each of their groups. The line's raw
                    // text serves as its id here and in the selection set.
                    bySource.getOrPut(source) { ArrayList() }.add(line.raw)
                }
            }
            // A source is kept only if it backs two or more lines. For example, a source found on
            // lines A, B and C shows as "label (3)", while a source behind one line is left out.
            val shared = bySource.entries.filter { it.value.size >= 2 }
            if (shared.isNotEmpty()) {
                Column(
                    Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    PaperText("By source", TextStyles.label, color = Tone.Faint)
                    // At most five groups are shown, in the order each source was first met while
                    // walking the lines.
                    for ((source, ids) in shared.take(5)) {
                        val label = sourceNames.label(source)
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(palette.color(Tone.Surface))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            PaperText(
                                "$label (${ids.size})",
                                TextStyles.small,
                                modifier = Modifier.weight(1f),
                                color = Tone.Ink2,
                                selectable = true,
                            )
                            // The localized string gets the group's line count as its one
                            // argument.
                            PaperText(
                                localize("Forget all %lld", arrayOf<Any>(ids.size), LocalLanguage.current),
                                TextStyles.caption,
                                modifier = Modifier
                                    .clickable {
                                        // forgetSource receives the source's display label and its
                                        // line ids. The same ids are then removed from the
                                        // selection, so the selection count does not include lines
                                        // that were just forgotten.
                                        toast.value = store.forgetSource(fileName, label, ids)
                                        selected.value = selected.value - ids.toSet()
                                    }
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = Tone.Wet,
                                selectable = true,
                            )
                        }
                    }
                }
            }
        }

        // Each entry pairs the heading key used for lookups and the add-line editor with the title
        // shown above the section.
        for ((key, title) in sections) {
            // A missing page gives an empty list, so the heading and the "+ Add a line" action
            // still render and the first line can be added.
            val sectionLines = page?.itemsInSection(key) ?: emptyList()
            PaperText(
                title,
                TextStyles.label,
                modifier = Modifier.padding(top = 12.dp, bottom = 6.dp),
                color = Tone.Faint,
            )
            for (line in sectionLines) {
                // Selection is decided by raw text, so two lines with identical text share one
                // selected state.
                val isSelected = selected.value.contains(line.raw)
                PressRow(
                    onClick = { store.openLine(fileName, line) },
                    content = {
                        LineContent(
                            isSelected,
                            line,
                            managing,
                            selected,
                            lineState,
                            sourceNames,
                            palette,
                            store,
                            fileName,
                            onLineAction,
                        )
                    },
                )
                // A hairline rule follows every line, including the last line of a section.
                RuleLine(palette, Tone.Rule2, Modifier.fillMaxWidth().height(Hairline))
            }
            // editingSection holds a single key, so at most one section shows the editor at any
            // time.
            if (editingSection.value == key) {
                Spacer(Modifier.height(8.dp))
                // rememberTextStyle returns a pair, and only its first element is used as the
                // field style.
                val fieldStyle = rememberTextStyle(TextStyles.body, Tone.Ink).first
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .border(Hairline, palette.color(Tone.Ink2), RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    // The placeholder is drawn in the same Box as the field, under it, and only
                    // while the draft is empty.
                    if (draftLine.value.isEmpty()) {
                        PaperText("Write a line\u2026", TextStyles.body, color = Tone.Faint)
                    }
                    BasicTextField(
                        draftLine.value,
                        { draftLine.value = it },
                        Modifier.fillMaxWidth(),
                        textStyle = fieldStyle,
                        cursorBrush = SolidColor(palette.color(Tone.Ink)),
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The draft is trimmed before it is stored, and the button is enabled only
                    // when the trimmed text is non-empty. A draft of only spaces therefore cannot
                    // be kept. After adding, the draft is cleared and the editor closes.
                    PrimaryButton(
                        "Keep",
                        onClick = {
                            store.addLine(fileName, key, draftLine.value.trim(), template)
                            draftLine.value = ""
                            editingSection.value = null
                        },
                        height = 38.dp,
                        dense = false,
                        enabled = draftLine.value.trim().isNotEmpty(),
                    )
                    // Cancel throws away the draft and closes the editor without touching the
                    // store.
                    GhostButton(
                        "Cancel",
                        onClick = {
                            draftLine.value = ""
                            editingSection.value = null
                        },
                        height = 38.dp,
                        dense = false,
                    )
                }
            } else {
                // Opening the editor on another section moves it there and starts from an empty
                // draft, dropping whatever was typed before.
                PaperText(
                    "+ Add a line",
                    TextStyles.caption,
                    modifier = Modifier
                        .clickable {
                            editingSection.value = key
                            draftLine.value = ""
                        }
                        .padding(vertical = 10.dp),
                    color = Tone.Faint,
                )
            }
        }

        if (section.value == "me") {
            // At most three entries are taken from each of the people/ and places/ prefixes.
            val people = book.value.listPaths("people/").take(3)
            val places = book.value.listPaths("places/").take(3)
            if (people.isNotEmpty() || places.isNotEmpty()) {
                Spacer(Modifier.height(20.dp))
                PaperText("Around you", TextStyles.label, color = Tone.Faint)
                Spacer(Modifier.height(8.dp))
                for (path in people) {
                    // The link rebuilds its route from the folder prefix and this display name,
                    // not from the full path returned by listPaths.
                    val name = displayName(path)
                    PaperText(
                        name + " \u203a",
                        TextStyles.link,
                        modifier = Modifier
                            .clickable { onOpen("people/$name") }
                            .padding(vertical = 6.dp),
                        color = Tone.Ink,
                    )
                }
                for (path in places) {
                    val name = displayName(path)
                    PaperText(
                        name + " \u203a",
                        TextStyles.link,
                        modifier = Modifier
                            .clickable { onOpen("places/$name") }
                            .padding(vertical = 6.dp),
                        color = Tone.Ink,
                    )
                }
            }
            // The language is read from the composition local once and shared by both lookups
            // below.
            val language = LocalLanguage.current
            Spacer(Modifier.height(20.dp))
            // lookupString yields null when there is no entry for the key, so the fixed English
            // text is used instead. The same lookup labels both the heading and the row below it.
            PaperText(
                lookupString("gate.rules.title", emptyArray<Any>(), language) ?: "Outbound rules",
                TextStyles.label,
                color = Tone.Faint,
                selectable = true,
            )
            Spacer(Modifier.height(6.dp))
            // The row opens the "gate" route through onOpen. Its interaction source is remembered,
            // so it survives recomposition.
            Row(
                Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = QuietIndication,
                        onClick = { onOpen("gate") },
                    )
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaperText(
                    lookupString("gate.rules.title", emptyArray<Any>(), language) ?: "Outbound rules",
                    TextStyles.link,
                    color = Tone.Ink,
                    selectable = true,
                )
                GlyphIcon(Glyph.ChevronRight, size = 15.dp, color = Tone.Faint, filled = false)
            }
        }
    }

    @Composable
    operator fun invoke() {
        // Only 0 selects the profile view; every other value renders the note view.
        when (mode) {
            0 -> ProfilePage()
            else -> {
                // These casts mirror the slot assignments in the mode 1 constructor. changedAt
                // stays nullable because the constructor allowed null.
                val note = openOrNote as Note
                val textStyle = lineActionOrStyle as TextStyle
                val path = bookOrPath as String
                val language = lineStateOrLanguage as Language
                val changedAt = draftLineOrChangedAt as Long?
                val formatter = sourcesOrFormatter as RelativeTimeFormatter
                val draft = sectionOrDraft as MutableState<String>
                val editing = editingState as MutableState<Boolean>
                val error = managingOrError as MutableState<String?>
                val conflict = selectionOrConflict as MutableState<Note?>
                val saving = offerOrSaving as MutableState<Boolean>
                val expanded = mergingOrExpanded as MutableState<Boolean>
                val overflowing = toastOrOverflow as MutableState<Boolean>

                // With editing on, the screen shows the text field and the save or conflict
                // controls. Otherwise it shows the read-only text with its footer.
                if (editing.value) {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        BasicTextField(
                            draft.value,
                            {
                                // Any change to the text clears the previous error, so a stale
                                // save message disappears as soon as the user types.
                                draft.value = it
                                error.value = null
                            },
                            Modifier
                                .fillMaxWidth(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(palette.color(Tone.Surface))
                                .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(10.dp))
                                .padding(12.dp),
                            textStyle = textStyle,
                            cursorBrush = SolidColor(palette.color(Tone.Ink)),
                        )
                        val problem = error.value
                        // A null or blank error shows nothing.
                        if (problem != null && !problem.isBlank()) {
                            PaperText(error.value!!, TextStyles.meta, color = Tone.Ink2, selectable = true)
                        }
                        // While a conflict is pending, the choices for resolving it replace the
                        // normal Save and Cancel row.
                        val theirs = conflict.value
                        if (theirs != null) {
                            Column(
                                Modifier
                                    .fillMaxWidth(1f)
                                    .clip(RoundedCornerShape(10.dp))
                                    .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(10.dp))
                                    .padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                PaperText("What's there now", TextStyles.overline, color = Tone.Faint)
                                PaperText(theirs.text, TextStyles.meta, color = Tone.Ink2, selectable = true)
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // Saves the draft with force set to true. The outcome's error
                                    // and conflict are copied back into state, and the editor
                                    // closes only when the outcome reports saved. If a conflict
                                    // comes back, the conflict box stays open.
                                    GhostButton(
                                        "Keep mine",
                                        onClick = {
                                            scope.launch {
                                                saving.value = true
                                                val outcome = store.saveNote(path, note, draft.value, force = true, language = language)
                                                saving.value = false
                                                error.value = outcome.error
                                                conflict.value = outcome.conflict
                                                if (outcome.saved) editing.value = false
                                            }
                                        },
                                        height = 38.dp,
                                        dense = false,
                                        enabled = !saving.value,
                                    )
                                    // Adopts the other copy's text as the draft, clears the
                                    // conflict and error, and leaves the editor without saving
                                    // anything.
                                    GhostButton(
                                        "Use what's there",
                                        onClick = {
                                            draft.value = theirs.text
                                            conflict.value = null
                                            error.value = null
                                            editing.value = false
                                        },
                                        height = 38.dp,
                                        dense = false,
                                        enabled = !saving.value,
                                    )
                                }
                            }
                        } else {
                            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                // A normal save uses force set to false. When the store reports a
                                // conflict, the conflict state is set and the next composition
                                // shows the conflict box in place of this row.
                                GhostButton(
                                    if (saving.value) "Saving\u2026" else "Save",
                                    onClick = {
                                        scope.launch {
                                            saving.value = true
                                            val outcome = store.saveNote(path, note, draft.value, force = false, language = language)
                                            saving.value = false
                                            error.value = outcome.error
                                            conflict.value = outcome.conflict
                                            if (outcome.saved) editing.value = false
                                        }
                                    },
                                    height = 38.dp,
                                    dense = false,
                                    enabled = !saving.value,
                                )
                                // Cancel restores the draft from the note's current text and
                                // clears any error or conflict before closing the editor.
                                GhostButton(
                                    "Cancel",
                                    onClick = {
                                        draft.value = note.text
                                        error.value = null
                                        conflict.value = null
                                        editing.value = false
                                    },
                                    height = 38.dp,
                                    dense = false,
                                    enabled = !saving.value,
                                )
                            }
                        }
                    }
                } else {
                    // Tapping anywhere on the read-only view starts editing from a fresh copy of
                    // the note text.
                    Column(
                        Modifier
                            .fillMaxWidth(1f)
                            .clickable {
                                draft.value = note.text
                                editing.value = true
                            },
                    ) {
                        PaperText(
                            note.text,
                            TextStyles.reading,
                            color = Tone.Ink,
                            maxLines = if (expanded.value) Int.MAX_VALUE else 6,
                            overflow = TextOverflow.Ellipsis,
                            selectable = true,
                            onTextLayout = {
                                if (!expanded.value) overflowing.value = it.hasVisualOverflow
                            },
                        )
                        Row(
                            Modifier.fillMaxWidth(1f).padding(top = 8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The footer's left side shows "Show all" when collapsed text was cut
                            // off, otherwise the change time when one is known. If neither
                            // applies, a 1dp spacer keeps "Edit" pushed to the end by
                            // SpaceBetween.
                            if (overflowing.value && !expanded.value) {
                                PaperText(
                                    "Show all \u203a",
                                    TextStyles.meta,
                                    modifier = Modifier
                                        .clickable { expanded.value = true }
                                        .padding(vertical = 4.dp),
                                    color = Tone.Ink2,
                                )
                            } else if (changedAt != null) {
                                // The formatter turns changedAt into text, which is passed as the
                                // single argument of the localized template.
                                PaperText(
                                    localize("Changed \u00b7 %@", arrayOf<Any>(formatter.format(changedAt)), language),
                                    TextStyles.meta,
                                    color = Tone.Wet,
                                    selectable = true,
                                )
                            } else {
                                Spacer(Modifier.width(1.dp))
                            }
                            PaperText(
                                "Edit",
                                TextStyles.meta,
                                modifier = Modifier
                                    .clickable {
                                        // Behaves the same as tapping the text: the draft is
                                        // reloaded from the note before the editor opens.
                                        draft.value = note.text
                                        editing.value = true
                                    }
                                    .padding(vertical = 4.dp),
                                color = Tone.Faint,
                            )
                        }
                    }
                }
            }
        }
    }
}
