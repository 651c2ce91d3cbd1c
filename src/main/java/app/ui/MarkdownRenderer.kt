/*
 * Turns markdown text into Compose UI. MarkdownElement has MarkdownParser split the content into
 * blocks, spaces them by kind and neighbour, and draws each in its own branch. Running text goes
 * through parseInline, which yields an AnnotatedString carrying "url", "wiki" and "fn"
 * annotations. LinkableText turns a tap into a character offset, and handleLinkClick reads those
 * annotations to toggle a footnote or open a wiki page or URL. MarkdownElement's activeFootnote is
 * the one state shared across blocks. Fenced code goes to CodeBlock, which detects diagrams and
 * colours code itself, or, for SVG, to RichCodeBlockView.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.ButtonVariant
import app.paint.FaceRequest
import app.paint.FontDesign
import app.paint.LocalPalette
import app.paint.Localizer
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TypeStyle
import app.ui.Alignment as ColumnAlignment
import interaction.NoRippleIndication
import kotlinx.coroutines.delay
import paint.HairlineWidth as Hairline
import java.util.Locale

/**
 * Groups the markdown composables and their text helpers as static members. CodeBlock looks up
 * only the first space-separated word of a fence language, lowercased with Locale.ROOT, in the
 * three comment sets below. A fence written as "Python 3" therefore still counts as python, while
 * a name found in none of the three is treated as an unknown language.
 */
object MarkdownRenderer {
    // Languages whose line comments start with '#'.
    @JvmField
    val hashCommentLanguages = setOf(
        "python", "py", "bash", "sh", "zsh", "shell", "ruby", "rb",
        "yaml", "yml", "toml", "r", "perl", "makefile", "dockerfile",
    )

    // Languages with '//' line comments and '/* */' block comments.
    @JvmField
    val slashCommentLanguages = setOf(
        "js", "ts", "jsx", "tsx", "javascript", "typescript", "swift",
        "go", "rust", "rs", "c", "cpp", "c++", "java", "kotlin", "kt", "css", "scss", "php", "dart", "objc", "cs",
        "csharp",
    )

    // Languages whose line comments start with '--'.
    @JvmField
    val dashCommentLanguages = setOf("sql", "lua", "haskell", "hs")

    /**
     * Words that CodeBlock draws in bold. The lookup is case-sensitive except in SQL, where each
     * word is lowercased first, so "SELECT" is bold only in an sql block. One set serves every
     * language, so SQL words such as "on" or "by" are bold in a Python block too. Python's "None"
     * matches, but "none" does not.
     */
    @JvmField
    val codeKeywords = setOf(
        "if", "else", "elif", "for", "while", "return", "def", "class",
        "function", "func", "fn", "let", "var", "const", "import", "from", "export", "default", "async", "await",
        "try", "catch", "except", "finally", "raise", "throw", "throws", "new", "struct", "enum", "interface",
        "type", "impl", "pub", "use", "mod", "match", "case", "switch", "break", "continue", "in", "is", "not",
        "and", "or", "None", "True", "False", "nil", "null", "true", "false", "self", "this", "super", "void",
        "public", "private", "protected", "static", "guard", "extension", "protocol", "do", "then", "fi", "done",
        "esac", "with", "lambda", "yield", "val", "fun", "object", "data", "sealed", "when", "select", "where",
        "insert", "update", "delete", "create", "table", "join", "on", "as", "group", "order", "by",
    )

    /**
     * Text that reports taps on its characters when it carries "url", "wiki" or "fn" annotations,
     * and long presses when a handler is given.
     */
    @Composable
    @JvmStatic
    fun LinkableText(
        text: AnnotatedString,
        style: TextStyle,
        onTap: (Int) -> Unit,
        onLongPress: (() -> Unit)?,
        modifier: Modifier = Modifier,
    ) {
        // Holds the latest layout from onTextLayout. The tap handler reads it at tap time to turn
        // a pointer position into a character offset, and does nothing if no layout has arrived
        // yet.
        val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
        // Recomputed only when the text changes. A tap handler is installed only if at least one
        // of the three link tags appears somewhere in the string. The handler does not check
        // whether the tapped character is a link: it passes every offset to onTap.
        val hasLinks = remember(text) {
            text.getStringAnnotations("url", 0, text.text.length).isNotEmpty() ||
                text.getStringAnnotations("wiki", 0, text.text.length).isNotEmpty() ||
                text.getStringAnnotations("fn", 0, text.text.length).isNotEmpty()
        }
        // With neither links nor a long-press handler, no pointerInput is attached, so the text
        // adds no gesture detection of its own.
        val gestureModifier = if (!hasLinks && onLongPress == null) {
            modifier
        } else {
            // Keyed on text and onLongPress, so the detector restarts with new lambdas when either
            // changes. hasLinks is derived from text, so the text key covers it as well.
            modifier.pointerInput(text, onLongPress) {
                // Passing null for a callback leaves that gesture undetected. Text without links
                // therefore reacts only to long presses, and text with links but no handler reacts
                // only to taps.
                detectTapGestures(
                    onLongPress = if (onLongPress != null) { _: Offset -> onLongPress() } else null,
                    onTap = if (hasLinks) {
                        { position: Offset ->
                            layoutResult.value?.let { onTap(it.getOffsetForPosition(position)) }
                        }
                    } else null,
                )
            }
        }
        // Each layout pass overwrites layoutResult, so tap offsets are computed against the most
        // recent layout of the text.
        BasicText(
            text = text,
            modifier = gestureModifier,
            style = style,
            onTextLayout = { layoutResult.value = it },
        )
    }

    /**
     * Draws a fenced block as a card: a header holding the language (or a Diagram or Text label)
     * and a copy button, then a rule, then the code as non-wrapping text that scrolls sideways.
     * Diagram detection and highlighting are remembered per input, so recomposing for the copy
     * state does not rescan the code. textScale multiplies both the font size and the line height.
     */
    @Composable
    @JvmStatic
    fun CodeBlock(lang: String, code: String, fontFamily: FontFamily, textScale: Float) {
        val palette = LocalPalette.current
        // The app's language override, when set, wins over the system language for every label
        // below.
        val language = Localizer.localeOverride.value ?: Localizer.systemLocale.value
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        // Kept as a MutableState object, not only through the delegated var below, because the
        // copy action is handed the state object itself.
        val copiedState = remember { mutableStateOf(false) }
        var copied by copiedState
        // Keyed on copied. Setting it to true starts a 1.5 s timer that turns the button back to
        // Copy. A second tap while the button already reads Copied leaves the key unchanged, so
        // the running timer is not restarted.
        LaunchedEffect(copied) {
            if (copied) {
                delay(1500)
                copied = false
            }
        }
        // Decides whether the block is a drawing made of text. The whole trimmed fence language is
        // tested with matches, not containsMatchIn, so "tree" qualifies but "ascii-art" does not.
        // A matching language settles it at once. Otherwise the content must pass a line count.
        val isDiagram = remember(code, lang) {
            if (!DiagramHeuristics.languageRegex.matches(lang.trim())) {
                val lines = code.split("\n")
                // A single-line block is never judged a diagram by its content; only its fence
                // language can make it one.
                if (lines.size >= 2) {
                    var supportLines = 0
                    var primaryLines = 0
                    var secondaryLines = 0
                    // One line can add to more than one tally, and each regex may match anywhere
                    // in the line.
                    for (line in lines) {
                        if (DiagramHeuristics.primaryLineRegex.containsMatchIn(line)) {
                            primaryLines++
                        }
                        if (DiagramHeuristics.secondaryLineRegex.containsMatchIn(line)) {
                            secondaryLines++
                        }
                        if (DiagramHeuristics.supportLineRegex.containsMatchIn(line)) {
                            supportLines++
                        }
                    }
                    // Kotlin's && binds tighter than ||, so this reads primary >= 2 || (secondary
                    // >= 2 && support >= 1). The lines "+--+", "|  |", "+--+" give two secondary
                    // lines (the outer two) and one support line (the one starting with '|'), so
                    // they form a diagram. A single arrow line with no other hits does not.
                    primaryLines >= 2 || secondaryLines >= 2 && supportLines >= 1
                } else {
                    false
                }
            } else {
                true
            }
        }
        // Builds the coloured text once per code, language, palette and diagram flag. A diagram
        // stays one Ink-coloured run, so its characters are never split into tokens and
        // recoloured.
        val highlighted = remember(code, lang, palette, isDiagram) {
            if (isDiagram) {
                buildAnnotatedString {
                    withStyle(SpanStyle(color = palette.color(PaperType.Ink))) {
                        append(code)
                    }
                }
            } else {
                // Only the first space-separated word of the lowercased language is the key. A
                // blank language gives "", because split returns at least one element. "" is in
                // none of the sets, so a blank language counts as unknown.
                val langKey = lang.lowercase(Locale.ROOT).split(" ").firstOrNull() ?: ""
                val known = langKey in hashCommentLanguages || langKey in slashCommentLanguages ||
                    langKey in dashCommentLanguages
                // Unknown languages get both '#' and '//' comments, with stricter rules.
                val hashComments = langKey in hashCommentLanguages || !known
                val slashComments = langKey in slashCommentLanguages || !known
                val dashComments = langKey in dashCommentLanguages
                // SQL is the only language whose keywords are matched without regard to case.
                val isSql = langKey == "sql"
                // Every character ends up in one of five styles: keywords in bold Ink, strings in
                // Wet, comments in italic Faint, numbers and called identifiers in Ink, and
                // everything else in Ink2.
                val keywordStyle = SpanStyle(color = palette.color(PaperType.Ink), fontWeight = FontWeight.Bold)
                val stringStyle = SpanStyle(color = palette.color(PaperType.Wet))
                val commentStyle = SpanStyle(color = palette.color(PaperType.Faint), fontStyle = FontStyle.Italic)
                val numberStyle = SpanStyle(color = palette.color(PaperType.Ink))
                val plainStyle = SpanStyle(color = palette.color(PaperType.Ink2))
                buildAnnotatedString {
                    val length = code.length
                    var i = 0
                    // Scans left to right. Each pass consumes one token and sets end. Strings and
                    // single plain characters move i themselves and skip the shared `i = end` at
                    // the bottom. Every branch advances at least one character, so the loop
                    // terminates.
                    while (i < length) {
                        val c = code[i]
                        // True at the start of the code or after any whitespace, including a
                        // newline. Only '#' comments in unknown languages use it.
                        val afterSpace = i == 0 || code[i - 1].isWhitespace()
                        var end: Int
                        // A line comment runs up to, but not including, the next newline, so the
                        // newline itself is then drawn as a plain character. In a known '#'
                        // language, both "x = 1 # note" and "a#b" start a comment at '#'.
                        val lineComment =
                            (hashComments && c == '#' && (known || afterSpace)) ||
                                (slashComments && i + 1 < length && code[i] == '/' && code[i + 1] == '/' &&
                                    !(!known && i != 0 && code[i - 1] == ':')) ||
                                (dashComments && i + 1 < length && code[i] == '-' && code[i + 1] == '-')
                        if (lineComment) {
                            end = i
                            while (end < length && code[end] != '\n') end++
                            withStyle(commentStyle) { append(code.substring(i, end)) }
                        } else if (slashComments && i + 1 < length && code[i] == '/' && code[i + 1] == '*') {
                            end = i + 2
                            while (end + 1 < length && !(code[end] == '*' && code[end + 1] == '/')) end++
                            end += 2
                            if (end > length) end = length
                            withStyle(commentStyle) { append(code.substring(i, end)) }
                        } else {
                            // A string may be quoted with a double quote, a single quote or a
                            // backtick. Double- and single-quoted strings stop at a newline, while
                            // backtick strings may span lines.
                            if (c == '"' || c == '\'' || c == '`') {
                                var close = i + 1
                                while (close < length && code[close] != c && (c == '`' || code[close] != '\n')) {
                                    // A backslash skips the character after it, so an escaped
                                    // quote does not close the string: in "a\"b" the scan jumps
                                    // over \" and closes at the final quote. The jump can land
                                    // past the end, and the check below then treats the string as
                                    // unterminated.
                                    close += if (code[close] == '\\') 2 else 1
                                }
                                // An unterminated quote falls through. It is drawn as one plain
                                // character and scanning resumes right after it, so the apostrophe
                                // in "it's" colours nothing unless another one follows on the same
                                // line.
                                if (close < length && code[close] == c) {
                                    withStyle(stringStyle) { append(code.substring(i, close + 1)) }
                                    i = close + 1
                                    continue
                                }
                            }
                            // A number starts with a digit that has no letter, digit or underscore
                            // before it. It takes every following word character and dot, so
                            // "3.14", "0xFF" and "1.2.3" are each one number. A digit inside a
                            // name such as "x2" never gets here, because the word scan below takes
                            // the whole name.
                            if (c in '0'..'9' && (i == 0 || !isWordChar(code[i - 1]))) {
                                end = i
                                while (end < length && (isWordChar(code[end]) || code[end] == '.')) end++
                                withStyle(numberStyle) { append(code.substring(i, end)) }
                            } else {
                                // A non-word character, or a word character whose left neighbour
                                // is also a word character, is drawn alone in plain style. A
                                // keyword is therefore recognised only at the start of a run of
                                // word characters.
                                if (!isWordChar(c) || i != 0 && isWordChar(code[i - 1])) {
                                    withStyle(plainStyle) { append(c) }
                                    i++
                                    continue
                                }
                                end = i
                                // Takes the whole run of ASCII letters, digits and underscores.
                                // Letters outside a–z and A–Z end the word, so "café" splits at
                                // "é".
                                while (end < length && isWordChar(code[end])) end++
                                val word = code.substring(i, end)
                                var next = end
                                // Skips spaces before looking for '(', but not tabs or newlines.
                                // "print (x)" counts as a call, while a name followed by a tab and
                                // then '(' does not. Keywords are tested first, so "if (x)" stays
                                // bold.
                                while (next < length && code[next] == ' ') next++
                                val key = if (isSql) word.lowercase(Locale.ROOT) else word
                                // Identifiers followed by '(' are coloured like numbers.
                                withStyle(
                                    if (key in codeKeywords) keywordStyle
                                    else if (next < length && code[next] == '(') numberStyle
                                    else plainStyle
                                ) {
                                    append(word)
                                }
                            }
                        }
                        // Shared exit for comments, numbers and words. Each of them sets end to
                        // the index just after its token.
                        i = end
                    }
                }
            }
        }
        // Diagrams and blank languages get localized labels. Any other fence shows its language
        // trimmed and lowercased, so "Python" reads "python".
        val title = if (isDiagram) {
            localized("md_diagram_label", "Diagram", emptyMap(), language)
        } else if (lang.isBlank()) {
            localized("md_text_label", "Text", emptyMap(), language)
        } else {
            lang.trim().lowercase(Locale.ROOT)
        }
        // The label follows copied, so it flips back to Copy when the timer resets the state.
        val copyLabel = localized(
            if (copied) "md_copied" else "md_copy",
            if (copied) "Copied" else "Copy",
            emptyMap(),
            language,
        )
        // clip comes before background, so the square background is cut to the 12 dp corners.
        // border then draws a hairline on the same rounded shape.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(palette.color(PaperType.Surface), RectangleShape)
                .border(Hairline, palette.color(PaperType.Rule2), RoundedCornerShape(12.dp)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().height(36.dp).padding(start = 13.dp, end = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                InkText(title, style = TypeStyle.label.withWeight(500), color = PaperType.Faint, ellipsize = true)
                Row(
                    modifier = Modifier.height(26.dp)
                        .clip(CircleShape)
                        .background(
                            if (copied) palette.color(PaperType.Wet).copy(alpha = 0.14f)
                            else palette.color(PaperType.Sheet),
                            RectangleShape,
                        )
                        .border(
                            Hairline,
                            if (copied) palette.color(PaperType.Wet).copy(alpha = 0.45f)
                            else palette.color(PaperType.Rule),
                            CircleShape,
                        )
                        .clickable {
                            // The action is handed the shared copiedState object rather than the
                            // delegated var.
                            CopyToClipboardAction(context, code, haptic, copiedState, 1).invoke()
                        }
                        .padding(horizontal = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    GlyphIcon(
                        if (copied) ButtonVariant.Check else ButtonVariant.Copy,
                        size = 13.dp,
                        tint = if (copied) PaperType.Wet else PaperType.Ink,
                        mirrored = false,
                    )
                    InkText(
                        copyLabel,
                        style = TypeStyle.label.withWeight(500),
                        color = if (copied) PaperType.Wet else PaperType.Ink,
                        ellipsize = true,
                    )
                }
            }
            Box(
                Modifier.fillMaxWidth().height(Hairline)
                    .background(palette.color(PaperType.Rule2), RectangleShape)
            )
            // BoxWithConstraints exposes maxWidth, so the scrolling text is at least as wide as
            // the card. Short code still fills the card. Because softWrap is off, long lines
            // extend past the card and scroll sideways.
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // The font is 13 sp on 20 sp lines, times textScale; diagrams use 16 sp lines so
                // their rows sit closer together. With textScale 1.2, code is 15.6 sp text on 24
                // sp lines.
                BasicText(
                    text = highlighted,
                    modifier = Modifier.horizontalScroll(rememberScrollState())
                        .widthIn(min = maxWidth)
                        .padding(horizontal = 13.dp, vertical = 11.dp),
                    style = TextStyle(
                        color = palette.color(PaperType.Ink),
                        fontFamily = fontFamily,
                        fontSize = (13f * textScale).sp,
                        lineHeight = (if (isDiagram) 16f else 20f * 1f).times(textScale).sp,
                    ),
                    softWrap = false,
                )
            }
        }
    }

    /**
     * Draws a markdown table as a card: a header with the row count and a copy button, then a grid
     * that scrolls sideways. Column widths come from the longest plain text in each column. Only
     * header columns are drawn: a shorter row gets blank cells, and cells past the last header are
     * ignored. query is passed to parseInline, so search matches are highlighted in the cells too.
     */
    @Composable
    @JvmStatic
    @JvmName("TableBlock")
    fun TableBlock(
        table: Table,
        headerStyle: TextStyle,
        cellStyle: TextStyle,
        codeBackground: Color,
        rule: Color,
        accent: Color,
        muted: Color,
        monoFamily: FontFamily,
        query: String?,
    ) {
        val palette = LocalPalette.current
        val language = Localizer.localeOverride.value ?: Localizer.systemLocale.value
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        val scroll = rememberScrollState()
        // Uses the same 1.5 s reset as CodeBlock. Here the state stays local, because the copy is
        // done inline in the click handler below.
        var copied by remember { mutableStateOf(false) }
        LaunchedEffect(copied) {
            if (copied) {
                delay(1500)
                copied = false
            }
        }
        // Column width follows the longest plain-text cell.
        val widths = remember(table.headers, table.rows) {
            // Recomputed only when the headers or rows change. Each column gets 9 dp per character
            // of its longest stripped text, plus 20 dp, held between 84 and 220 dp. Five
            // characters give 65, raised to 84 dp. Twelve give 128 dp. Thirty give 290, cut to 220
            // dp, and the text then wraps inside the cell.
            table.headers.indices.map { column ->
                val headerLength = stripInlineMarkup(table.headers.getOrNull(column) ?: "").length
                val longestCell = table.rows.maxOfOrNull { row ->
                    stripInlineMarkup(row.getOrNull(column) ?: "").length
                }
                (Math.max(headerLength, longestCell ?: 0) * 9 + 20).coerceIn(84, 220).dp
            }
        }
        // The count includes the header row, so a table with three body rows is labelled "Table ·
        // 4 rows".
        val rowCount = table.rows.size + 1
        val rowsLabel = localized(
            "md_table_rows",
            "Table \u00b7 $rowCount rows",
            mapOf("n" to rowCount.toString()),
            language,
        )
        val copyLabel = localized(
            if (copied) "md_copied" else "md_copy_table",
            if (copied) "Copied" else "Copy table",
            emptyMap(),
            language,
        )
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(palette.color(PaperType.Surface), RectangleShape)
                .border(Hairline, rule, RoundedCornerShape(12.dp)),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().height(36.dp).padding(start = 13.dp, end = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                InkText(rowsLabel, style = TypeStyle.label.withWeight(500), color = PaperType.Faint, ellipsize = true)
                Row(
                    modifier = Modifier.height(26.dp)
                        .clip(CircleShape)
                        .background(
                            if (copied) accent.copy(alpha = 0.14f) else palette.color(PaperType.Surface),
                            RectangleShape,
                        )
                        .clickable {
                            // Copies the raw cell text, markup included, one line per row, with
                            // cells joined by " | ". Headers [A, B] and one row [1, 2] become "A |
                            // B\n1 | 2". Unlike the grid, the copy includes every cell of each
                            // row, even cells past the header count.
                            val text = (listOf(table.headers) + table.rows).joinToString("\n") { row ->
                                row.joinToString(" | ")
                            }
                            // The as? cast yields null when no clipboard service is returned, and
                            // the copy is then skipped. The haptic feedback and the Copied state
                            // still follow.
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            clipboard?.setPrimaryClip(ClipData.newPlainText("table", text))
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            copied = true
                        }
                        .padding(horizontal = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    GlyphIcon(
                        if (copied) ButtonVariant.Check else ButtonVariant.Copy,
                        size = 13.dp,
                        tint = if (copied) PaperType.Wet else PaperType.Ink,
                        mirrored = false,
                    )
                    InkText(
                        copyLabel,
                        style = TypeStyle.label.withWeight(500),
                        color = if (copied) PaperType.Wet else PaperType.Ink,
                        ellipsize = true,
                    )
                }
            }
            Box(Modifier.fillMaxWidth().height(Hairline).background(rule, RectangleShape))
            val sheet = palette.color(PaperType.Sheet)
            // Read during composition, so the fade is recomputed as the user scrolls. It is true
            // while more columns lie to the right, and false once scrolled to the end or when
            // everything fits.
            val overflowing = scroll.maxValue > 0 && scroll.value < scroll.maxValue
            Box(
                modifier = Modifier.fillMaxWidth()
                    .background(sheet, RectangleShape)
                    // Fade the trailing edge while more columns are scrolled out of view: a 24dp gradient
                    // to the sheet colour over the right edge, after the content (HeaderLayout).
                    .drawWithContent(HeaderLayout(overflowing, sheet.value.toLong()) as ContentDrawScope.() -> Unit),
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .horizontalScroll(scroll)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    // IntrinsicSize.Max makes the column as wide as its widest row. The
                    // fillMaxWidth rules under the header and between rows then span the whole
                    // table, not just the visible part.
                    Column(Modifier.width(IntrinsicSize.Max)) {
                        Row(
                            modifier = Modifier.padding(bottom = 7.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Alignment is read per column from table.alignments. A missing entry
                            // is drawn with TextAlign.Start, and the same mapping is repeated for
                            // the body cells.
                            table.headers.forEachIndexed { column, header ->
                                val align = when (table.alignments.getOrNull(column)) {
                                    ColumnAlignment.Center -> TextAlign.Center
                                    ColumnAlignment.Right -> TextAlign.End
                                    else -> TextAlign.Start
                                }
                                // Header text goes through the same inline parsing as cells and
                                // wraps inside its fixed column width.
                                BasicText(
                                    text = parseInline(header, codeBackground, accent, muted, monoFamily, query),
                                    modifier = Modifier.width(widths[column]),
                                    style = headerStyle.copy(textAlign = align),
                                    softWrap = true,
                                )
                            }
                        }
                        Box(
                            Modifier.fillMaxWidth().height(Hairline)
                                .background(palette.color(PaperType.Rule), RectangleShape)
                        )
                        table.rows.forEachIndexed { rowIndex, row ->
                            Row(
                                modifier = Modifier.padding(vertical = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Iterates the header indices, not the row, so every row has as
                                // many cells as the header. getOrNull fills short rows with empty
                                // cells.
                                for (column in table.headers.indices) {
                                    val cell = row.getOrNull(column) ?: ""
                                    val align = when (table.alignments.getOrNull(column)) {
                                        ColumnAlignment.Center -> TextAlign.Center
                                        ColumnAlignment.Right -> TextAlign.End
                                        else -> TextAlign.Start
                                    }
                                    BasicText(
                                        text = parseInline(cell, codeBackground, accent, muted, monoFamily, query),
                                        modifier = Modifier.width(widths[column]),
                                        style = cellStyle.copy(textAlign = align),
                                        softWrap = true,
                                    )
                                }
                            }
                            // Rules go between rows only, with none after the last row.
                            if (rowIndex < table.rows.size - 1) {
                                Box(Modifier.fillMaxWidth().height(Hairline).background(rule, RectangleShape))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A 13 dp rounded square with a hairline border. When checked, the border switches to the
     * lighter Rule2 colour and a check mark is stroked inside. The three path points are fractions
     * of the canvas size, not fixed offsets. The box has no click handling of its own.
     */
    @Composable
    @JvmStatic
    fun TaskCheckbox(checked: Boolean, modifier: Modifier) {
        val palette = LocalPalette.current
        val borderColor = palette.color(if (checked) PaperType.Rule2 else PaperType.Ink2)
        val checkColor = palette.color(PaperType.Ink)
        Box(modifier.size(13.dp).border(Hairline, borderColor, RoundedCornerShape(3.dp))) {
            if (checked) {
                Canvas(Modifier.matchParentSize()) {
                    val path = Path().apply {
                        moveTo(size.width * 0.22f, size.height * 0.52f)
                        lineTo(size.width * 0.42f, size.height * 0.72f)
                        lineTo(size.width * 0.78f, size.height * 0.3f)
                    }
                    // The stroke width is converted from 1.5 dp to pixels inside the draw scope,
                    // so it keeps the same physical thickness at any screen density.
                    drawPath(path, checkColor, style = Stroke(width = 1.5.dp.toPx()))
                }
            }
        }
    }

    /**
     * Renders a whole markdown string. It parses once per content and mode. ViewMode.Read switches
     * to reading typography, scales text by textScale and widens spacing, while other modes use
     * fixed sizes. Each block sits in a Column that can report its position, with its index,
     * through onBlockPositioned. Only the last block receives revealCount. Footnotes are listed
     * after the blocks whenever the document has any.
     */
    @Composable
    @JvmStatic
    fun MarkdownElement(
        content: String,
        style: TypeStyle = TypeStyle.body,
        color: PaperType = PaperType.Ink,
        mode: ViewMode = ViewMode.River,
        subtitle: String? = null,
        revealCount: Int = 0,
        textScale: Float = 1.0f,
        searchQuery: String? = null,
        onBlockPositioned: ((Int, LayoutCoordinates) -> Unit)? = null,
        onUrlClick: ((String) -> Unit)? = null,
        onWikiLinkClick: ((String) -> Unit)? = null,
        onLongPress: (() -> Unit)? = null,
        modifier: Modifier = Modifier,
    ) {
        val palette = LocalPalette.current
        val language = Localizer.localeOverride.value ?: Localizer.systemLocale.value
        val context = LocalContext.current
        // Keyed on content and mode, so switching into or out of Read mode parses again with the
        // reading flag.
        val doc = remember(content, mode) { MarkdownParser.parseMarkdown(content, mode == ViewMode.Read) }
        // Footnote opened inline, paired with the index of the block that shows it.
        val activeFootnote = remember(content) { mutableStateOf<Pair<Int, MdFootnote>?>(null) }
        val reading = mode == ViewMode.Read
        // The clamp applies only in Read mode: textScale 2.0 becomes 1.28 there, while other modes
        // ignore textScale and use 1.0. CodeBlock further down receives the raw textScale instead.
        val scale = if (reading) textScale.coerceIn(0.82f, 1.28f) else 1.0f

        // Every block style passes through scaleStyle, so font size and line height grow together.
        val bodyStyle = scaleStyle(scale, if (reading) TypeStyle.Lead else TypeStyle.body.copy(face = style.face))
        val tableStyle = scaleStyle(
            scale,
            if (reading) TypeStyle.title.copy(face = FontSpec(FontDesign.It)) else TypeStyle.small,
        )
        val captionStyle = scaleStyle(scale, TypeStyle.caption)
        // Heading looks depend on the palette kind as well as the mode. On a Paper palette, the
        // reading title uses weight 400 instead of 500. Outside reading mode, a Paper palette uses
        // the plain heading style, while other palettes switch it to the Date face at weight 500.
        val h1Style = scaleStyle(
            scale,
            if (reading) {
                TypeStyle.headline.copy(
                    face = FontSpec(FontDesign.Date, if (palette.getKind() == PaperKind.Paper) 400 else 500)
                )
            } else if (palette.getKind() == PaperKind.Paper) {
                TypeStyle.heading
            } else {
                TypeStyle.heading.withFace(FontDesign.Date).withWeight(500)
            },
        )
        // Outside Read mode, level-2 headings reuse the already scaled level-1 style. scale is 1.0
        // there, so scaling it a second time changes nothing.
        val h2Style = scaleStyle(scale, if (reading) TypeStyle.heading.copy(face = FontSpec(FontDesign.It, 600)) else h1Style)
        val h3Style = scaleStyle(
            scale,
            if (reading) TypeStyle.title.copy(face = FontSpec(FontDesign.It, 600))
            else if (palette.getKind() == PaperKind.Paper) TypeStyle.title.withWeight(600)
            else TypeStyle.small.withWeight(500),
        )
        val h4Style = scaleStyle(scale, TypeStyle.subtitle.withWeight(600))

        // Each TypeStyle is paired with a palette colour and resolved to a Compose TextStyle for
        // BasicText. paragraphStyle and leadStyle are resolved from the same style and colour.
        val paragraphStyle = AgentLinkSheet.resolveStyle(bodyStyle, color).textStyle
        val leadStyle = AgentLinkSheet.resolveStyle(bodyStyle, color).textStyle
        val quoteStyle = AgentLinkSheet.resolveStyle(bodyStyle, PaperType.Ink2).textStyle
        val detailsStyle = AgentLinkSheet.resolveStyle(bodyStyle, PaperType.Ink).textStyle
        val tableCellStyle = AgentLinkSheet.resolveStyle(tableStyle, PaperType.Ink).textStyle
        // tableHeaderStyle, subtitleStyle and footnoteStyle start from TypeStyle constants without
        // scaleStyle, so the reading-mode textScale does not resize them.
        val tableHeaderStyle = AgentLinkSheet.resolveStyle(TypeStyle.overline, PaperType.Faint).textStyle
        val markerStyle = AgentLinkSheet.resolveStyle(captionStyle, PaperType.Faint).textStyle
        val h1Text = AgentLinkSheet.resolveStyle(h1Style, PaperType.Ink).textStyle
        val h2Text = AgentLinkSheet.resolveStyle(h2Style, PaperType.Ink).textStyle
        val h3Text = AgentLinkSheet.resolveStyle(h3Style, PaperType.Ink).textStyle
        val h4Text = AgentLinkSheet.resolveStyle(h4Style, PaperType.Ink2).textStyle
        val subtitleStyle = AgentLinkSheet.resolveStyle(TypeStyle.overline, PaperType.Faint).textStyle
        val footnoteStyle = AgentLinkSheet.resolveStyle(TypeStyle.caption, PaperType.Ink2).textStyle

        val monoFamily = remember(context) {
            FontFamily.Monospace
        }
        val surface = palette.color(PaperType.Surface)
        val rule = palette.color(PaperType.Rule2)
        val faint = palette.color(PaperType.Faint)
        val accent = palette.color(PaperType.Wet)
        val muted = palette.color(PaperType.Ink2)
        // Reading mode spaces ordinary blocks 16 dp apart instead of 12 dp. The gap rules below
        // build on this value.
        val baseGap = if (reading) 16.dp else 12.dp

        Column(Modifier.fillMaxWidth()) {
            val lastIndex = doc.blocks.lastIndex
            doc.blocks.forEachIndexed { index, block ->
                // Only the last block shows the reveal highlight.
                val reveal = if (index == lastIndex) revealCount else 0
                val previous = doc.blocks.getOrNull(index - 1)
                // Space above each block comes from the first rule that fits. There is none above
                // the first block. After a heading the gap shrinks with level: 8, 6, 4, then 2 dp.
                // Before a heading it is larger. Around a thematic break it is baseGap plus 6 dp,
                // between consecutive bullets or tasks 6 dp, and otherwise baseGap. The
                // after-heading rule is tested first, so a level-2 heading right after a level-1
                // heading gets 8 dp, not 34 or 18.
                val gap: Dp = if (index == 0) {
                    0.dp
                } else if (previous is Heading) {
                    when (previous.level) {
                        1 -> 8.dp
                        2 -> 6.dp
                        3 -> 4.dp
                        else -> 2.dp
                    }
                } else if (block is Heading) {
                    when (block.level) {
                        1 -> if (reading) 20.dp else 22.dp
                        2 -> if (reading) 34.dp else 18.dp
                        3 -> if (reading) 22.dp else 14.dp
                        else -> 12.dp
                    }
                } else if (block is ThematicBreak || previous is ThematicBreak) {
                    baseGap + 6.dp
                } else if ((block is BulletItem && previous is BulletItem) ||
                    (block is Task && previous is Task)
                ) {
                    6.dp
                } else {
                    baseGap
                }
                if (gap > 0.dp) {
                    Spacer(Modifier.height(gap))
                }
                // onGloballyPositioned reports the block's coordinates with its index after each
                // layout. Without a callback, no positioning modifier is added.
                val blockModifier = if (onBlockPositioned != null) {
                    Modifier.fillMaxWidth().onGloballyPositioned { onBlockPositioned(index, it) }
                } else {
                    Modifier.fillMaxWidth()
                }
                Column(blockModifier) {
                    // A paragraph that ends in a (cleaned) SVG shows its words, then the picture.
                    val svg = if (block is Paragraph) SvgSanitizer.trailingSvgPattern.find(block.text) else null
                    // This check runs before the when, so a paragraph with a trailing SVG never
                    // reaches the Paragraph branch. Its leading text is drawn without tap
                    // handling, reveal highlight or the lead style.
                    if (svg != null) {
                        // Only the text before the match and the match itself are drawn; any text
                        // after the match is not shown.
                        val before = (block as Paragraph).text.substring(0, svg.range.first).trim()
                        if (before.isNotEmpty()) {
                            BasicText(parseInline(before, surface, accent, muted, monoFamily, searchQuery), style = paragraphStyle)
                        }
                        // The raw match is passed on as it stands. RichCodeBlockView cleans it
                        // before drawing.
                        RichCodeBlockView(svg.value, monoFamily, reading)
                    } else when (block) {
                        ThematicBreak -> {
                            // A thematic break becomes three spaced middle dots, centred, in the
                            // faint colour at paragraph size.
                            BasicText(
                                "\u00b7  \u00b7  \u00b7",
                                Modifier.fillMaxWidth(),
                                paragraphStyle.copy(color = faint, letterSpacing = 0.35f.em, textAlign = TextAlign.Center),
                            )
                        }

                        is Heading -> {
                            val headingStyle = when (block.level) {
                                1 -> h1Text
                                2 -> h2Text
                                3 -> h3Text
                                else -> h4Text
                            }
                            // Headings go through highlightTail but not through LinkableText.
                            // Links inside a heading are styled but do not respond to taps.
                            BasicText(
                                text = highlightTail(
                                    parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                                    reveal,
                                    accent,
                                ),
                                style = headingStyle,
                            )
                            // The subtitle appears only under a level-1 heading that is the very
                            // first block.
                            if (index == 0 && block.level == 1 && !subtitle.isNullOrBlank()) {
                                BasicText(subtitle, Modifier.padding(top = 6.dp, bottom = 10.dp), subtitleStyle)
                            }
                        }

                        is Paragraph -> {
                            // In reading mode the paragraph right after the title uses the lead style.
                            val leadsTitle = reading && index == 1 && (previous as? Heading)?.level == 1
                            val text = highlightTail(
                                parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                                reveal,
                                accent,
                            )
                            // Paragraphs, bullet items and footnote rows are the only texts drawn
                            // with LinkableText. Taps go to handleLinkClick with this block's
                            // index, so a footnote reference opens its note directly under this
                            // block.
                            LinkableText(
                                text,
                                if (leadsTitle) leadStyle else paragraphStyle,
                                onTap = { offset ->
                                    handleLinkClick(
                                        index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                    )
                                },
                                onLongPress = onLongPress,
                            )
                        }

                        is BulletItem -> {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Unordered markers use the caption style. Ordered markers such as
                                // "1." use the paragraph style in the faint colour, so the numbers
                                // match the body size.
                                BasicText(
                                    block.marker,
                                    Modifier.widthIn(min = 14.dp),
                                    if (!block.ordered) markerStyle else paragraphStyle.copy(color = faint),
                                )
                                val text = highlightTail(
                                    parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                                    reveal,
                                    accent,
                                )
                                LinkableText(
                                    text,
                                    paragraphStyle,
                                    onTap = { offset ->
                                        handleLinkClick(
                                            index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                        )
                                    },
                                    onLongPress = onLongPress,
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }

                        is Suggestion -> {
                            // The card is clickable when it has a page or a URL, or when a
                            // long-press handler exists. With none of these, combinedClickable is
                            // disabled.
                            val hasTarget = !block.sourcePage.isNullOrBlank() || !block.sourceUrl.isNullOrBlank()
                            val interactionSource = remember { MutableInteractionSource() }
                            Column(
                                modifier = Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(surface)
                                    .border(Hairline, rule, RoundedCornerShape(12.dp))
                                    .combinedClickable(
                                        interactionSource = interactionSource,
                                        indication = NoRippleIndication,
                                        enabled = hasTarget || onLongPress != null,
                                        onLongClick = onLongPress,
                                        onClick = {
                                            val url = block.sourceUrl
                                            val target = block.sourcePage
                                            if (!url.isNullOrBlank()) {
                                                // A URL wins over a page. With no onUrlClick, the
                                                // URL is opened through an ACTION_VIEW intent. Any
                                                // failure to start it, such as no app able to handle
                                                // it, is swallowed.
                                                if (onUrlClick != null) {
                                                    onUrlClick(url)
                                                } else {
                                                    try {
                                                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                                    } catch (e: Throwable) {
                                                    }
                                                }
                                            } else if (!target.isNullOrBlank()) {
                                                onWikiLinkClick?.invoke(target)
                                            }
                                        },
                                    )
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    val kicker = block.marker
                                    // The kicker is drawn only when it is non-null and not blank.
                                    if (kicker != null && !kicker.isBlank()) {
                                        BasicText(kicker, style = markerStyle)
                                    }
                                    InkText(
                                        block.title,
                                        style = TypeStyle.title.withWeight(500),
                                        modifier = Modifier.weight(1f),
                                        color = PaperType.Ink,
                                        ellipsize = true,
                                    )
                                }
                                if (!block.reason.isBlank()) {
                                    InkText(block.reason, style = TypeStyle.subtitle, color = PaperType.Ink2, ellipsize = true)
                                }
                                // Builds the caption line: "↳ " with the source label, then a
                                // destination, then " ›" when the card leads somewhere. The
                                // destination is the trimmed URL if there is one. A page name is
                                // shown only when there is no label. Label "Notes" with page
                                // "Garden" gives "↳ Notes ›". Page "Garden" alone gives "Garden
                                // ›".
                                val meta = StringBuilder()
                                val breadcrumb = block.sourceLabel
                                if (breadcrumb != null && !breadcrumb.isBlank()) {
                                    meta.append("\u21b3 ")
                                    meta.append(block.sourceLabel)
                                }
                                var destination = block.sourcePage
                                val url = block.sourceUrl
                                if (url != null && !url.isBlank()) {
                                    destination = url.trim()
                                } else if (destination != null && !destination.isBlank()) {
                                    if (!block.sourceLabel.isNullOrBlank()) {
                                        destination = null
                                    }
                                } else {
                                    destination = null
                                }
                                if (destination != null && !destination.isBlank()) {
                                    // The " · " separator is added only when a label already
                                    // precedes the destination.
                                    if (meta.length > 0) {
                                        meta.append(" \u00b7 ")
                                    }
                                    meta.append(destination)
                                }
                                if (hasTarget) {
                                    meta.append(" \u203a")
                                }
                                val metaText = meta.toString()
                                // A card with no label, page or URL produces an empty caption, and
                                // no caption line is drawn.
                                if (!metaText.isBlank()) {
                                    InkText(
                                        metaText,
                                        style = TypeStyle.caption,
                                        color = if (hasTarget) PaperType.Wet else PaperType.Faint,
                                        ellipsize = true,
                                    )
                                }
                            }
                        }

                        is Task -> {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The row aligns tops, so the checkbox is pushed 7 dp down from
                                // the top edge of the text.
                                TaskCheckbox(block.checked, Modifier.padding(top = 7.dp))
                                // Checked tasks are struck through and faint. The checkbox only
                                // displays the state; nothing here toggles it.
                                BasicText(
                                    text = highlightTail(parseInline(block.text, surface, accent, muted, monoFamily, searchQuery), reveal, accent),
                                    modifier = Modifier.weight(1f),
                                    style = if (block.checked) {
                                        paragraphStyle.copy(color = faint, textDecoration = TextDecoration.LineThrough)
                                    } else {
                                        paragraphStyle
                                    },
                                )
                            }
                        }

                        is Quote -> {
                            // IntrinsicSize.Min gives the row the height of the quote text, so
                            // fillMaxHeight stretches the 2 dp bar along the whole quote.
                            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                                Box(Modifier.width(2.dp).fillMaxHeight().background(rule))
                                BasicText(
                                    text = highlightTail(
                                        parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                                        reveal,
                                        accent,
                                    ),
                                    modifier = Modifier.padding(start = 14.dp, top = 2.dp, bottom = 2.dp).weight(1f),
                                    style = quoteStyle,
                                )
                            }
                        }

                        is Callout -> {
                            val body = block.text
                            // Collapse state is keyed on the block's index and text. If either
                            // changes, the callout opens again.
                            var collapsed by remember(index, body) { mutableStateOf(false) }
                            Column(
                                modifier = Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(surface)
                                    .border(Hairline, rule, RoundedCornerShape(12.dp))
                                    .padding(horizontal = 14.dp, vertical = 11.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth().clickable { collapsed = !collapsed },
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    InkText(block.kind, style = TypeStyle.label, color = PaperType.Faint, ellipsize = true)
                                    if (body.length > 0) {
                                        // The chevron appears only when there is a body to hide.
                                        // It is rotated −90° while open and 90° while collapsed.
                                        GlyphIcon(
                                            ButtonVariant.ChevronRight,
                                            size = 14.dp,
                                            tint = PaperType.Faint,
                                            mirrored = false,
                                            modifier = Modifier.rotate(if (collapsed) 90f else -90f),
                                        )
                                    }
                                }
                                if (!collapsed && body.length > 0) {
                                    // Inline code inside a callout uses the Paper colour as its
                                    // background, not Surface, which is the card's own colour.
                                    BasicText(
                                        text = highlightTail(
                                            parseInline(body, palette.color(PaperType.Paper), accent, muted, monoFamily, searchQuery),
                                            reveal,
                                            accent,
                                        ),
                                        style = detailsStyle,
                                    )
                                }
                            }
                        }

                        is Table -> {
                            // Surface is passed as the code background and Rule2 as the table's
                            // rule colour.
                            TableBlock(block, tableHeaderStyle, tableCellStyle, surface, rule, accent, muted, monoFamily, searchQuery)
                        }

                        is MathBlock -> {
                            FormulaView(block.tex, paragraphStyle)
                        }

                        is CodeBlock -> {
                            // SVG fences are drawn as pictures. Everything else ends up in
                            // CodeBlock, and so does an SVG that fails to render, through
                            // RichCodeBlockView's fallback.
                            if (RichCodeBlocks.canRender(block.lang, block.code)) {
                                RichCodeBlockView(block.code, monoFamily, reading)
                            } else {
                                CodeBlock(block.lang, block.code, monoFamily, textScale)
                            }
                        }
                    }
                }
                // An open footnote appears under the block whose index is stored with it. The
                // bottom list opens notes with index -1, which matches no block, so those notes
                // only highlight their row.
                val footnote = activeFootnote.value?.takeIf { it.first == index }?.second
                if (footnote != null) {
                    Spacer(Modifier.height(6.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(surface)
                            .border(Hairline, accent, RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        InkText(footnote.id, style = TypeStyle.caption, color = PaperType.Wet, ellipsize = true)
                        // Footnote text is parsed without the search query, so matches are not
                        // highlighted inside notes.
                        val text = parseInline(footnote.text, surface, accent, muted, monoFamily)
                        // Taps inside an open note reuse this block's index. A reference in the
                        // note replaces it in the same place, and tapping the reference of the
                        // open note closes it.
                        LinkableText(
                            text,
                            footnoteStyle,
                            onTap = { offset ->
                                handleLinkClick(
                                    index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                )
                            },
                            onLongPress = onLongPress,
                            modifier = Modifier.weight(1f),
                        )
                        // Clearing the shared state closes the inline note and also removes the
                        // highlight from the bottom list.
                        InkText(
                            "Back",
                            style = TypeStyle.overline,
                            modifier = Modifier.clickable { activeFootnote.value = null },
                            color = PaperType.Ink2,
                        )
                    }
                }
            }
            if (!doc.footnotes.isEmpty()) {
                Spacer(Modifier.height(22.dp))
                Box(Modifier.fillMaxWidth().height(Hairline).background(rule))
                Column(
                    modifier = Modifier.padding(top = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    for (footnote in doc.footnotes) {
                        // selected compares ids, so a note opened inline from the text also
                        // highlights its row in this list.
                        val selected = activeFootnote.value?.second?.id == footnote.id
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (selected) surface else Color.Transparent)
                                .clickable {
                                    // Tapping the selected row closes it. Tapping another row
                                    // opens that note with index -1, which also removes any inline
                                    // copy shown under a block.
                                    activeFootnote.value = if (selected) null else Pair(-1, footnote)
                                }
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            InkText(footnote.id, style = TypeStyle.caption, color = PaperType.Wet, ellipsize = true)
                            val text = parseInline(footnote.text, surface, accent, muted, monoFamily)
                            // Links in the list pass index -1, so a footnote reference tapped here
                            // opens its note in the list only.
                            LinkableText(
                                text,
                                footnoteStyle,
                                onTap = { offset ->
                                    handleLinkClick(
                                        -1, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                    )
                                },
                                onLongPress = onLongPress,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a tap at [offset]: footnote references toggle the inline footnote under block [index],
     * wiki links go to [onWikiLinkClick], and URLs go to [onUrlClick] or open in a browser.
     */
    @JvmStatic
    fun handleLinkClick(
        index: Int,
        offset: Int,
        context: Context,
        onWikiLinkClick: ((String) -> Unit)?,
        onUrlClick: ((String) -> Unit)?,
        text: AnnotatedString,
        activeFootnote: MutableState<Pair<Int, MdFootnote>?>,
        doc: ParsedMarkdownDoc,
    ) {
        // Annotations are looked up at the tapped character only. The checks run footnote, then
        // wiki, then URL, and the first hit decides.
        val footnoteLabel = text.getStringAnnotations("fn", offset, offset).firstOrNull()?.item
        if (footnoteLabel != null) {
            // A label with no matching footnote in doc falls through to the wiki and URL checks.
            val footnote = doc.footnotes.firstOrNull { it.id == footnoteLabel }
            if (footnote != null) {
                val openLabel = activeFootnote.value?.second?.id
                // Tapping the label that is already open closes it, wherever it was opened. A
                // different label replaces the open one.
                activeFootnote.value = if (openLabel != footnoteLabel) Pair(index, footnote) else null
                return
            }
        }
        val wikiTarget = text.getStringAnnotations("wiki", offset, offset).firstOrNull()?.item
        if (wikiTarget != null) {
            // With no wiki handler the tap is consumed and nothing happens; the text is not tried
            // as a URL.
            if (onWikiLinkClick != null) {
                onWikiLinkClick(wikiTarget)
                return
            }
            return
        }
        val url = text.getStringAnnotations("url", offset, offset).firstOrNull()?.item
        if (url != null) {
            if (onUrlClick != null) {
                onUrlClick(url)
                return
            }
            // Without onUrlClick the URL goes to the system viewer. A startActivity failure, such
            // as no app for the link, is swallowed.
            try {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Multiplies the font size and any explicit line height by the same factor; a null line height
     * stays null. A factor of 1.28 turns size 17 into 21.76.
     */
    @JvmStatic
    fun scaleStyle(factor: Float, style: TypeStyle): TypeStyle =
        style.copy(size = style.size * factor, lineHeight = style.lineHeight?.let { it * factor })

    /**
     * Parses inline markup (bold, highlight, strikethrough, code, math, wiki links, footnote references,
     * italics and links) and highlights case-insensitive matches of [query].
     */
    @JvmStatic
    fun parseInline(
        text: String,
        codeBackground: Color,
        accent: Color,
        muted: Color,
        monoFamily: FontFamily,
        query: String? = null,
    ): AnnotatedString {
        // A single left-to-right pass. At each position the markers are tried in a fixed order,
        // and the first one that finds its closer emits a styled run and jumps past it. Otherwise
        // one character is copied as it is. Inner text is not parsed again, so in "**a *b* c**"
        // the stars around b show literally inside the bold run.
        val builder = AnnotatedString.Builder()
        val length = text.length
        var i = 0
        while (i < length) {
            val next = i + 1
            // Double markers are tried before '*', so "**" is never read as two italics. end >
            // start rejects an empty pair: in "****" the closer sits at start, so the text is
            // copied as typed.
            if (next < length && text[i] == '*' && text[next] == '*') {
                val start = i + 2
                val end = text.indexOf("**", start)
                if (end > start) {
                    builder.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(text.substring(start, end))
                    }
                    i = end + 2
                    continue
                }
            }
            // "==" marks a highlight drawn with codeBackground behind the text; no colour change
            // is applied.
            if (next < length && text[i] == '=' && text[next] == '=') {
                val start = i + 2
                val end = text.indexOf("==", start)
                if (end > start) {
                    builder.withStyle(SpanStyle(background = codeBackground)) {
                        append(text.substring(start, end))
                    }
                    i = end + 2
                    continue
                }
            }
            if (next < length && text[i] == '~' && text[next] == '~') {
                val start = i + 2
                val end = text.indexOf("~~", start)
                if (end > start) {
                    builder.withStyle(
                        SpanStyle(
                            color = muted.takeOrElse { Color.Unspecified },
                            textDecoration = TextDecoration.LineThrough,
                        )
                    ) {
                        append(text.substring(start, end))
                    }
                    i = end + 2
                    continue
                }
            }
            // Inline code is padded with a space on each side inside the styled run, so the
            // background extends past the glyphs. These spaces are part of the text and count
            // toward search offsets.
            if (text[i] == '`') {
                val end = text.indexOf('`', next)
                if (end > next) {
                    builder.withStyle(
                        SpanStyle(
                            fontSize = TypeStyle.code.size.sp,
                            fontFamily = monoFamily,
                            background = codeBackground,
                        )
                    ) {
                        append(" " + text.substring(next, end) + " ")
                    }
                    i = end + 1
                    continue
                }
            }
            // "\(…\)" counts as math only if it closes on the same line. Its content is parsed by
            // MathSymbols and appended as italic plain text with spaces around it.
            if (next < length && text[i] == '\\' && text[next] == '(') {
                val start = i + 2
                val end = text.indexOf("\\)", start)
                if (end > start && !text.substring(start, end).contains('\n')) {
                    val rendered = MathSymbols.toPlainText(MathSymbols.parseExpression(text.substring(start, end)))
                    builder.withStyle(SpanStyle(fontStyle = FontStyle.Italic, background = codeBackground)) {
                        append(" $rendered ")
                    }
                    i = end + 2
                    continue
                }
            }
            // $...$ is math only when it does not look like prices or plain prose.
            if (text[i] == '$' && next < length && text[next] != '$' && text[next] != ' ') {
                // Only the first '$' after the opener is tried as the closer. The opener must not
                // follow a backslash, a dollar or a digit. The inner text must start and end with
                // a non-space, not end in a backslash, and hold no newline. The closer must not be
                // followed by a digit. "costs $5 and $10" fails because a space sits before the
                // second '$', while "$x$" passes. On failure the '$' is copied and scanning goes
                // on.
                val close = text.indexOf('$', next)
                if (close > next) {
                    val previousChar = if (i > 0) text[i - 1] else null
                    val openerOk = previousChar == null ||
                        !(previousChar == '\\' || previousChar == '$' || previousChar.isDigit())
                    if (openerOk) {
                        val first = text[next]
                        if (first != '$' && !first.isWhitespace()) {
                            val last = text[close - 1]
                            if (!last.isWhitespace() && last != '\\') {
                                val after = close + 1
                                if (after >= text.length || !text[after].isDigit()) {
                                    val inner = text.substring(next, close)
                                    // Inner text matching WORD_OPERATORS is accepted only if it
                                    // also contains a backslash. Inner text that starts with a
                                    // digit needs a SYMBOL_PATTERN match.
                                    if (!inner.contains('\n') &&
                                        (!MathSymbols.WORD_OPERATORS.containsMatchIn(inner) || inner.contains('\\')) &&
                                        (!inner[0].isDigit() || MathSymbols.SYMBOL_PATTERN.containsMatchIn(inner))
                                    ) {
                                        val rendered = MathSymbols.toPlainText(MathSymbols.parseExpression(text.substring(next, close)))
                                        builder.withStyle(
                                            SpanStyle(fontStyle = FontStyle.Italic, background = codeBackground)
                                        ) {
                                            append(" $rendered ")
                                        }
                                        i = after
                                        continue
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // "[[target|label]]" yields a "wiki" annotation with the trimmed target and shows the
            // trimmed label; without '|' the target itself is shown. "[[Garden Notes|notes]]"
            // annotates "Garden Notes" and shows "notes".
            if (next < length && text[i] == '[' && text[next] == '[') {
                val start = i + 2
                val end = text.indexOf("]]", start)
                if (end > start) {
                    val inner = text.substring(start, end)
                    val target = inner.substringBefore('|').trim()
                    val pipe = inner.indexOf('|')
                    val label = if (pipe == -1) target else inner.substring(pipe + 1, inner.length)
                    val display = label.trim()
                    // The annotation covers exactly the appended display text. pop ends it before
                    // the next character is written.
                    builder.pushStringAnnotation("wiki", target)
                    builder.withStyle(
                        SpanStyle(
                            color = accent.takeOrElse { Color.Unspecified },
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(display)
                    }
                    builder.pop()
                    i = end + 2
                    continue
                }
            }
            // Tried after wiki links and before plain links, so "[^1]" is always a footnote
            // reference. The text between '^' and the first ']' becomes both the "fn" annotation
            // and the superscript label.
            if (next < length && text[i] == '[' && text[next] == '^') {
                val start = i + 2
                val end = text.indexOf(']', start)
                if (end > start) {
                    val label = text.substring(start, end)
                    builder.pushStringAnnotation("fn", label)
                    builder.withStyle(
                        SpanStyle(
                            color = accent.takeOrElse { Color.Unspecified },
                            fontSize = TypeStyle.label.size.sp,
                            baselineShift = BaselineShift.Superscript,
                        )
                    ) {
                        append(label)
                    }
                    builder.pop()
                    i = end + 1
                    continue
                }
            }
            // A single '*' opens italics only if a character other than a space or '*' follows it,
            // and the closer needs a non-space before it. "2 * 3 * 4" therefore stays plain.
            if (text[i] == '*' && next < length && text[next] != ' ' && text[next] != '*') {
                val end = text.indexOf('*', next)
                if (end > next && text[end - 1] != ' ') {
                    builder.withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(text.substring(next, end))
                    }
                    i = end + 1
                    continue
                }
            }
            // "[label](url)" needs '(' directly after ']' and a non-empty URL ending at the first
            // ')'. The label is underlined and carries a "url" annotation, and is not parsed for
            // further markup.
            if (text[i] == '[') {
                val close = text.indexOf(']', next)
                if (close > next) {
                    val paren = close + 1
                    if (paren < length && text[paren] == '(') {
                        val urlStart = close + 2
                        val urlEnd = text.indexOf(')', urlStart)
                        if (urlEnd > urlStart) {
                            val label = text.substring(next, close)
                            builder.pushStringAnnotation("url", text.substring(urlStart, urlEnd))
                            builder.withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                append(label)
                            }
                            builder.pop()
                            i = urlEnd + 1
                            continue
                        }
                    }
                }
            }
            builder.append(text[i])
            i = next
        }
        val parsed = builder.toAnnotatedString()
        // Search highlighting runs on the rendered text, after markers are removed. Matching
        // ignores case and matches do not overlap: "ana" in "banana" marks only the first
        // occurrence, because the search resumes after it.
        if (query != null) {
            // The query is trimmed, so leading and trailing spaces are ignored. A blank query
            // highlights nothing.
            val needle = query.trim().takeIf { it.length > 0 }
            if (needle != null) {
                // Matches use the accent at 24% alpha, or codeBackground when the accent is
                // unspecified.
                val matchBackground = if (accent != Color.Unspecified) accent.copy(alpha = 0.24f) else codeBackground
                val highlighted = AnnotatedString.Builder()
                highlighted.append(parsed)
                val plain = parsed.text
                var from = 0
                while (from < plain.length) {
                    val found = plain.indexOf(needle, from, ignoreCase = true)
                    if (found < 0) break
                    highlighted.addStyle(
                        SpanStyle(background = matchBackground, textDecoration = TextDecoration.Underline),
                        found,
                        needle.length + found,
                    )
                    from = found + needle.length
                }
                return highlighted.toAnnotatedString()
            }
        }
        return parsed
    }

    /**
     * ASCII only: accented letters and other scripts count as non-word characters in CodeBlock's
     * scanner.
     */
    @JvmStatic
    fun isWordChar(c: Char): Boolean =
        c == '_' || c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9'

    /** Removes inline markup so that only the visible text remains. */
    @JvmStatic
    fun stripInlineMarkup(text: String): String {
        // Removes markers in a fixed order (bold, highlight, strike, code, links, then italics)
        // and keeps the inner text. Bold comes before italics; otherwise the single-star pattern
        // would match across the pairs and leave stars behind. "**Total** [sum](x)" becomes "Total
        // sum". Wiki links, footnote references and math keep their markers.
        val withoutBold = Regex("\\*\\*(.+?)\\*\\*").replace(text, "\$1")
        val withoutHighlight = Regex("==(.+?)==").replace(withoutBold, "\$1")
        val withoutStrike = Regex("~~(.+?)~~").replace(withoutHighlight, "\$1")
        val withoutCode = Regex("`([^`]+)`").replace(withoutStrike, "\$1")
        val withoutLinks = Regex("\\[([^\\]]+)\\]\\([^)]+\\)").replace(withoutCode, "\$1")
        val withoutItalic = Regex("\\*(.+?)\\*").replace(withoutLinks, "\$1")
        return withoutItalic.trim()
    }

    /** Colours the last [count] characters of [text] with [color]. */
    @JvmStatic
    fun highlightTail(text: AnnotatedString, count: Int, color: Color): AnnotatedString {
        // Returns the text unchanged for a non-positive count, empty text or an unspecified
        // colour. A count longer than the text colours all of it: "Hello" with 2 colours "lo", and
        // with 9 the whole word. The colour is added on top of existing spans, so bold or
        // underline remain.
        var result = text
        val plain = text.text
        if (count > 0 && plain.length != 0 && color != Color.Unspecified) {
            val tailStart = plain.length - count
            val start = if (tailStart < 0) 0 else tailStart
            val builder = AnnotatedString.Builder()
            builder.append(text)
            builder.addStyle(SpanStyle(color = color), start, builder.length)
            result = builder.toAnnotatedString()
        }
        return result
    }


    /** [text] without its inline markup (bold, highlight, strike, code, links, italics), trimmed. */
    @JvmStatic
    fun stripMarkdown(text: String): String {
        // Runs the same six replacements, in the same order, as stripInlineMarkup, so both return
        // the same string for any input.
        val withoutBold = Regex("\\*\\*(.+?)\\*\\*").replace(text, "\$1")
        val withoutHighlight = Regex("==(.+?)==").replace(withoutBold, "\$1")
        val withoutStrike = Regex("~~(.+?)~~").replace(withoutHighlight, "\$1")
        val withoutCode = Regex("`([^`]+)`").replace(withoutStrike, "\$1")
        val withoutLinks = Regex("\\[([^\\]]+)\\]\\([^)]+\\)").replace(withoutCode, "\$1")
        val withoutItalic = Regex("\\*(.+?)\\*").replace(withoutLinks, "\$1")
        return withoutItalic.trim()
    }

    /** A display formula (MathSymbols reads the TeX), drawn centred by renderNode through its restart lambda (ButtonHost). */
    @Composable
    fun FormulaView(tex: String, style: TextStyle) {
        // Parsing is remembered per TeX string. A wide formula scrolls sideways inside the
        // full-width box instead of wrapping.
        val expr = remember(tex) { MathSymbols.parseExpression(tex) }
        Box(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
            ButtonHost(expr, style.copy(fontStyle = FontStyle.Italic, textAlign = TextAlign.Center), Color.Unspecified.value.toLong(), 1f, 0, 0)
                .invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }

    /**
     * Only the face and the weight (400 unless given) vary. Every other FaceRequest argument is
     * fixed at these values for each style built here.
     */
    private fun FontSpec(voice: FontDesign, weight: Int = 400) = FaceRequest(voice, weight, false, 100f, false, false, false)

    private fun TypeStyle.withFace(voice: FontDesign): TypeStyle = copy(face = FaceRequest.copy(face, voice, 0, false, 14))

    /** A label of the program in the reader's language ([key] names it in the string tables). */
    private fun localized(key: String, fallback: String, args: Map<String, String>, language: AppLanguage): String =
        Localizer.translate(fallback, emptyArray(), language)

    /**
     * Passes size.value, the size in dp as a Float, to AttachmentPicker.drawIcon.
     */
    @Composable
    private fun GlyphIcon(glyph: ButtonVariant, size: Dp, tint: PaperType, mirrored: Boolean, modifier: Modifier = Modifier) =
        AttachmentPicker.drawIcon(glyph, modifier, size.value, tint, null, mirrored)
}

/** What makes a code block a drawing in text (a tree, boxes and arrows) rather than code. */
object DiagramHeuristics {
    /**
     * CodeBlock uses matches, so the whole trimmed fence language must be one of these words, in
     * any letter case.
     */
    val languageRegex = Regex("(?i)(ascii|diagram|tree|art|graph|flow|chart)")
    /** Box-drawing and tree characters. */
    val primaryLineRegex = Regex("[\u2500-\u257f]|[\u2190-\u21ff]")
    /** Corners and rules drawn with ASCII. */
    val secondaryLineRegex = Regex("\\+[-=]{2,}|[-=]{2,}\\+")
    /** Arrows and upright rules. */
    val supportLineRegex = Regex("-+>|<-+|^\\s*\\|")
}

/** Code blocks that are drawn rather than shown as code: an SVG. */
object RichCodeBlocks {
    /**
     * Anything SvgSanitizer.isSvg accepts goes to RichCodeBlockView; every other fence is drawn as
     * code.
     */
    fun canRender(lang: String, code: String): Boolean = SvgSanitizer.isSvg(lang, code)
}

/** An SVG code block drawn as its picture, as wide as the text column. */
@Composable
fun RichCodeBlockView(code: String, fontFamily: FontFamily, reading: Boolean) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val density = androidx.compose.ui.platform.LocalDensity.current
        // The bitmap width is the column width in pixels, held between 240 and 2048, so rendering
        // stays within bounds on very narrow or very wide layouts. ContentScale.FillWidth then
        // fits the image to the column.
        val widthPx = with(density) { maxWidth.roundToPx() }.coerceIn(240, 2048)
        // A fenced SVG passes the parser untouched: it is cleaned here before it is drawn.
        val bitmap = remember(code, widthPx) {
            // sanitizeInto reads the first list and fills the second, and only the first cleaned
            // entry is rendered. The bitmap is remembered per code and width, so it is drawn again
            // when the column width changes.
            val cleaned = ArrayList<String>()
            SvgSanitizer.sanitizeInto(arrayListOf(code), cleaned)
            renderSvgToBitmap(widthPx, cleaned.firstOrNull() ?: "", 1800)
        }
        // When no bitmap comes back, the SVG source is shown as an "svg" code block, slightly
        // enlarged in reading mode.
        if (bitmap != null) {
            androidx.compose.foundation.Image(
                bitmap.asImageBitmap(),
                contentDescription = "SVG",
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)),
                contentScale = androidx.compose.ui.layout.ContentScale.FillWidth,
            )
        } else {
            MarkdownRenderer.CodeBlock("svg", code, fontFamily, if (reading) 1.1f else 1f)
        }
    }
}
