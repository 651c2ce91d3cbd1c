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
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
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
import components.ThemedText
import components.rememberTextStyle
import design.ColorRole
import design.FontCache
import design.FontFace
import design.FontSpec
import design.Glyph
import design.Hairline
import design.LocalLanguage
import design.LocalPalette
import design.MonospaceFallback
import design.ThemeKind
import design.TypeStyle
import design.localized
import feedback.PressIndication
import icons.GlyphIcon
import kotlinx.coroutines.delay
import java.util.Locale

// Languages whose line comments start with '#'.
val hashCommentLanguages = setOf(
    "python", "py", "bash", "sh", "zsh", "shell", "ruby", "rb",
    "yaml", "yml", "toml", "r", "perl", "makefile", "dockerfile",
)

// Languages with '//' line comments and '/* */' block comments.
val slashCommentLanguages = setOf(
    "js", "ts", "jsx", "tsx", "javascript", "typescript", "swift",
    "go", "rust", "rs", "c", "cpp", "c++", "java", "kotlin", "kt", "css", "scss", "php", "dart", "objc", "cs",
    "csharp",
)

// Languages whose line comments start with '--'.
val dashCommentLanguages = setOf("sql", "lua", "haskell", "hs")

/**
 * Looked up case-sensitively, except for SQL, where each word is lowercased first.
 */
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
fun LinkableText(
    text: AnnotatedString,
    style: TextStyle,
    onTap: (Int) -> Unit,
    onLongPress: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Set from onTextLayout. Taps arriving before the first layout find null and are ignored.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val hasLinks = remember(text) {
        text.getStringAnnotations("url", 0, text.text.length).isNotEmpty() ||
            text.getStringAnnotations("wiki", 0, text.text.length).isNotEmpty() ||
            text.getStringAnnotations("fn", 0, text.text.length).isNotEmpty()
    }
    // The gesture detector is only installed when there is a link to tap or a long-press handler.
    val gestureModifier = if (!hasLinks && onLongPress == null) {
        modifier
    } else {
        // The pointer block restarts when text or onLongPress changes. hasLinks is derived from
        // text, so it is covered by the same key.
        modifier.pointerInput(text, onLongPress) {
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
    BasicText(
        text = text,
        modifier = gestureModifier,
        style = style,
        onTextLayout = { layoutResult.value = it },
    )
}

@Composable
fun CodeBlock(lang: String, code: String, fontFamily: FontFamily, textScale: Float) {
    val palette = LocalPalette.current
    val language = LocalLanguage.current
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    // Shows "Copied" for 1.5 s. Keying the effect on copied restarts the timer each time the flag
    // flips.
    var copied by remember { mutableStateOf(false) }
    LaunchedEffect(copied) {
        if (copied) {
            delay(1500)
            copied = false
        }
    }
    // A language that matches languageRegex is always a diagram. Otherwise, two or more lines are
    // needed, plus either two primary lines or two secondary lines with at least one support line.
    // Because && binds tighter than ||, three lines with one primary, two secondary and one
    // support line count as a diagram.
    val isDiagram = remember(code, lang) {
        if (!DiagramHeuristics.languageRegex.matches(lang.trim())) {
            val lines = code.split("\n")
            if (lines.size >= 2) {
                var supportLines = 0
                var primaryLines = 0
                var secondaryLines = 0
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
                primaryLines >= 2 || secondaryLines >= 2 && supportLines >= 1
            } else {
                false
            }
        } else {
            true
        }
    }
    // The palette is part of the key, so a theme change recolours the highlighted code.
    val highlighted = remember(code, lang, palette, isDiagram) {
        if (isDiagram) {
            buildAnnotatedString {
                withStyle(SpanStyle(color = palette.tone(ColorRole.Ink).color)) {
                    append(code)
                }
            }
        } else {
            // Only the first word counts, so "Python 3" gives "python". A blank lang gives "",
            // which is unknown and gets both '#' and '//' comments.
            val langKey = lang.lowercase(Locale.ROOT).split(" ").firstOrNull() ?: ""
            val known = langKey in hashCommentLanguages || langKey in slashCommentLanguages ||
                langKey in dashCommentLanguages
            // Unknown languages get both '#' and '//' comments, with stricter rules.
            val hashComments = langKey in hashCommentLanguages || !known
            val slashComments = langKey in slashCommentLanguages || !known
            val dashComments = langKey in dashCommentLanguages
            val isSql = langKey == "sql"
            val keywordStyle = SpanStyle(color = palette.tone(ColorRole.Ink).color, fontWeight = FontWeight.Bold)
            val stringStyle = SpanStyle(color = palette.tone(ColorRole.Wet).color)
            val commentStyle = SpanStyle(color = palette.tone(ColorRole.Faint).color, fontStyle = FontStyle.Italic)
            val numberStyle = SpanStyle(color = palette.tone(ColorRole.Ink).color)
            val plainStyle = SpanStyle(color = palette.tone(ColorRole.Ink2).color)
            buildAnnotatedString {
                val length = code.length
                var i = 0
                while (i < length) {
                    val c = code[i]
                    val afterSpace = i == 0 || code[i - 1].isWhitespace()
                    var end: Int
                    val lineComment =
                        (hashComments && c == '#' && (known || afterSpace)) ||
                            (slashComments && i + 1 < length && code[i] == '/' && code[i + 1] == '/' &&
                                !(!known && i != 0 && code[i - 1] == ':')) ||
                            (dashComments && i + 1 < length && code[i] == '-' && code[i + 1] == '-')
                    if (lineComment) {
                        end = i
                        // The comment stops before the newline. The newline itself is emitted as
                        // plain text on the next pass.
                        while (end < length && code[end] != '\n') end++
                        withStyle(commentStyle) { append(code.substring(i, end)) }
                    } else if (slashComments && i + 1 < length && code[i] == '/' && code[i + 1] == '*') {
                        end = i + 2
                        while (end + 1 < length && !(code[end] == '*' && code[end + 1] == '/')) end++
                        end += 2
                        if (end > length) end = length
                        withStyle(commentStyle) { append(code.substring(i, end)) }
                    } else {
                        // A backtick string may span lines, but quote strings stop at a newline. A
                        // backslash skips the next character, so an escaped quote does not close
                        // the string. An unterminated quote falls through and is emitted as a
                        // single plain character.
                        if (c == '"' || c == '\'' || c == '`') {
                            var close = i + 1
                            while (close < length && code[close] != c && (c == '`' || code[close] != '\n')) {
                                close += if (code[close] == '\\') 2 else 1
                            }
                            if (close < length && code[close] == c) {
                                withStyle(stringStyle) { append(code.substring(i, close + 1)) }
                                i = close + 1
                                continue
                            }
                        }
                        // A digit starts a number only when no word character comes before it, so
                        // the '1' in "x1" stays part of the identifier. The number takes in word
                        // characters and dots, covering forms such as "3.14", "0x1F" and "1e5".
                        if (c in '0'..'9' && (i == 0 || !isWordChar(code[i - 1]))) {
                            end = i
                            while (end < length && (isWordChar(code[end]) || code[end] == '.')) end++
                            withStyle(numberStyle) { append(code.substring(i, end)) }
                        } else {
                            // A non-word character, or one inside a word already emitted, is
                            // appended alone and the loop advances by one.
                            if (!isWordChar(c) || i != 0 && isWordChar(code[i - 1])) {
                                withStyle(plainStyle) { append(c) }
                                i++
                                continue
                            }
                            end = i
                            while (end < length && isWordChar(code[end])) end++
                            val word = code.substring(i, end)
                            // Only spaces, not tabs, are skipped when checking whether '(' follows
                            // the identifier.
                            var next = end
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
                    // Comment, number and word branches leave end past the consumed text. Strings
                    // and single characters continue before this line.
                    i = end
                }
            }
        }
    }
    val title = if (isDiagram) {
        localized("md_diagram_label", "Diagram", emptyMap(), language)
    } else if (lang.isBlank()) {
        localized("md_text_label", "Text", emptyMap(), language)
    } else {
        lang.trim().lowercase(Locale.ROOT)
    }
    val copyLabel = localized(
        if (copied) "md_copied" else "md_copy",
        if (copied) "Copied" else "Copy",
        emptyMap(),
        language,
    )
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(palette.tone(ColorRole.Surface).color, RectangleShape)
            .border(Hairline, palette.tone(ColorRole.Rule2).color, RoundedCornerShape(12.dp)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp).padding(start = 13.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ThemedText(title, style = TypeStyle.label.withWeight(500), color = ColorRole.Faint, singleLine = true)
            Row(
                modifier = Modifier.height(26.dp)
                    .clip(CircleShape)
                    .background(
                        if (copied) palette.tone(ColorRole.Wet).color.copy(alpha = 0.14f)
                        else palette.tone(ColorRole.Sheet).color,
                        RectangleShape,
                    )
                    .border(
                        Hairline,
                        if (copied) palette.tone(ColorRole.Wet).color.copy(alpha = 0.45f)
                        else palette.tone(ColorRole.Rule).color,
                        CircleShape,
                    )
                    .clickable {
                        // If the clipboard service is not a ClipboardManager, the copy silently
                        // does nothing, but the label still flips.
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.setPrimaryClip(ClipData.newPlainText("code", code))
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        copied = true
                    }
                    .padding(horizontal = 9.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GlyphIcon(
                    if (copied) Glyph.Check else Glyph.Copy,
                    size = 13.dp,
                    tint = if (copied) ColorRole.Wet else ColorRole.Ink,
                    mirrored = false,
                )
                ThemedText(
                    copyLabel,
                    style = TypeStyle.label.withWeight(500),
                    color = if (copied) ColorRole.Wet else ColorRole.Ink,
                    singleLine = true,
                )
            }
        }
        Box(
            Modifier.fillMaxWidth().height(Hairline)
                .background(palette.tone(ColorRole.Rule2).color, RectangleShape)
        )
        // The text is at least as wide as the card, and softWrap is off, so long lines scroll
        // sideways instead of wrapping.
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // At textScale 1.2, the font is 15.6sp and the line height is 24sp, or 19.2sp for
            // diagrams.
            BasicText(
                text = highlighted,
                modifier = Modifier.horizontalScroll(rememberScrollState())
                    .widthIn(min = maxWidth)
                    .padding(horizontal = 13.dp, vertical = 11.dp),
                style = TextStyle(
                    color = palette.tone(ColorRole.Ink).color,
                    fontFamily = fontFamily,
                    fontSize = (13f * textScale).sp,
                    lineHeight = (if (isDiagram) 16f else 20f * 1f).times(textScale).sp,
                ),
                softWrap = false,
            )
        }
    }
}

@Composable
fun TableBlock(
    table: MarkdownBlock.Table,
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
    val language = LocalLanguage.current
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val scroll = rememberScrollState()
    var copied by remember { mutableStateOf(false) }
    LaunchedEffect(copied) {
        if (copied) {
            delay(1500)
            copied = false
        }
    }
    // Column width follows the longest plain-text cell.
    val widths = remember(table.headers, table.rows) {
        // Columns come from the headers. Extra cells in a row are not shown, and missing cells
        // render as "".
        table.headers.indices.map { column ->
            val headerLength = stripInlineMarkup(table.headers.getOrNull(column) ?: "").length
            val longestCell = table.rows.maxOfOrNull { row ->
                stripInlineMarkup(row.getOrNull(column) ?: "").length
            }
            (Math.max(headerLength, longestCell ?: 0) * 9 + 20).coerceIn(84, 220).dp
        }
    }
    // The count includes the header row, and the localized string takes it as "n".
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
            .background(palette.tone(ColorRole.Surface).color, RectangleShape)
            .border(Hairline, rule, RoundedCornerShape(12.dp)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp).padding(start = 13.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ThemedText(rowsLabel, style = TypeStyle.label.withWeight(500), color = ColorRole.Faint, singleLine = true)
            Row(
                modifier = Modifier.height(26.dp)
                    .clip(CircleShape)
                    .background(
                        if (copied) accent.copy(alpha = 0.14f) else palette.tone(ColorRole.Surface).color,
                        RectangleShape,
                    )
                    .clickable {
                        // The copy uses the raw cells with markup kept, cells joined by " | " and
                        // rows by newlines. It includes any cells beyond the header count.
                        val text = (listOf(table.headers) + table.rows).joinToString("\n") { row ->
                            row.joinToString(" | ")
                        }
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
                    if (copied) Glyph.Check else Glyph.Copy,
                    size = 13.dp,
                    tint = if (copied) ColorRole.Wet else ColorRole.Ink,
                    mirrored = false,
                )
                ThemedText(
                    copyLabel,
                    style = TypeStyle.label.withWeight(500),
                    color = if (copied) ColorRole.Wet else ColorRole.Ink,
                    singleLine = true,
                )
            }
        }
        Box(Modifier.fillMaxWidth().height(Hairline).background(rule, RectangleShape))
        val sheet = palette.tone(ColorRole.Sheet).color
        // Read from the scroll state during composition, so the fade disappears once the last
        // column is scrolled fully into view.
        val overflowing = scroll.maxValue > 0 && scroll.value < scroll.maxValue
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(sheet, RectangleShape)
                .drawWithContent {
                    drawContent()
                    // Fade the trailing edge while more columns are scrolled out of view.
                    if (overflowing) {
                        // A 24dp gradient from transparent to the sheet colour is drawn over the
                        // right edge, after the content.
                        val fadeWidth = 24.dp.toPx()
                        drawRect(
                            brush = Brush.horizontalGradient(
                                listOf(Color.Transparent, sheet),
                                startX = size.width - fadeWidth,
                                endX = size.width,
                            ),
                            topLeft = Offset(size.width - fadeWidth, 0f),
                            size = Size(fadeWidth, size.height),
                        )
                    }
                },
        ) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .horizontalScroll(scroll)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            ) {
                // IntrinsicSize.Max sizes the column to its widest row, so the fillMaxWidth
                // hairlines span the whole table inside the horizontal scroll.
                Column(Modifier.width(IntrinsicSize.Max)) {
                    Row(
                        modifier = Modifier.padding(bottom = 7.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        table.headers.forEachIndexed { column, header ->
                            val align = when (table.alignments.getOrNull(column)) {
                                ColumnAlignment.Center -> TextAlign.Center
                                ColumnAlignment.Right -> TextAlign.End
                                else -> TextAlign.Start
                            }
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
                            .background(palette.tone(ColorRole.Rule).color, RectangleShape)
                    )
                    table.rows.forEachIndexed { rowIndex, row ->
                        Row(
                            modifier = Modifier.padding(vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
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
                        // No rule is drawn after the last row.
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
 * The check path is placed by fractions of the 13dp box, so it scales with the box. The border is
 * lighter when checked.
 */
@Composable
fun TaskCheckbox(checked: Boolean, modifier: Modifier) {
    val palette = LocalPalette.current
    val borderColor = palette.tone(if (checked) ColorRole.Rule2 else ColorRole.Ink2).color
    val checkColor = palette.tone(ColorRole.Ink).color
    Box(modifier.size(13.dp).border(Hairline, borderColor, RoundedCornerShape(3.dp))) {
        if (checked) {
            Canvas(Modifier.matchParentSize()) {
                val path = Path().apply {
                    moveTo(size.width * 0.22f, size.height * 0.52f)
                    lineTo(size.width * 0.42f, size.height * 0.72f)
                    lineTo(size.width * 0.78f, size.height * 0.3f)
                }
                drawPath(path, checkColor, style = Stroke(width = 1.5.dp.toPx()))
            }
        }
    }
}

@Composable
fun MarkdownText(
    content: String,
    style: TypeStyle = TypeStyle.standard,
    color: ColorRole = ColorRole.Ink,
    mode: MarkdownMode = MarkdownMode.River,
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
    val language = LocalLanguage.current
    val context = LocalContext.current
    val doc = remember(content, mode) { MarkdownParser.parse(content, mode == MarkdownMode.Read) }
    // Footnote opened inline, paired with the index of the block that shows it.
    val activeFootnote = remember(content) { mutableStateOf<Pair<Int, Footnote>?>(null) }
    val reading = mode == MarkdownMode.Read
    // textScale is clamped to 0.82..1.28 in reading mode and ignored otherwise, so 1.5 reads as
    // 1.28. Code blocks receive textScale unclamped.
    val scale = if (reading) textScale.coerceIn(0.82f, 1.28f) else 1.0f

    val bodyStyle = scaleStyle(scale, if (reading) TypeStyle.reading else TypeStyle.body.copy(font = style.font))
    val tableStyle = scaleStyle(
        scale,
        if (reading) TypeStyle.title.copy(font = FontSpec(FontFace.It)) else TypeStyle.compact,
    )
    val captionStyle = scaleStyle(scale, TypeStyle.caption)
    val h1Style = scaleStyle(
        scale,
        if (reading) {
            TypeStyle.readingHeading.copy(
                font = FontSpec(FontFace.Date, if (palette.kind == ThemeKind.Paper) 400 else 500)
            )
        } else if (palette.kind == ThemeKind.Paper) {
            TypeStyle.heading
        } else {
            TypeStyle.heading.withFace(FontFace.Date).withWeight(500)
        },
    )
    val h2Style = scaleStyle(scale, if (reading) TypeStyle.heading.copy(font = FontSpec(FontFace.It, 600)) else h1Style)
    val h3Style = scaleStyle(
        scale,
        if (reading) TypeStyle.title.copy(font = FontSpec(FontFace.It, 600))
        else if (palette.kind == ThemeKind.Paper) TypeStyle.title.withWeight(600)
        else TypeStyle.compact.withWeight(500),
    )
    val h4Style = scaleStyle(scale, TypeStyle.subtitle.withWeight(600))

    val paragraphStyle = rememberTextStyle(bodyStyle, color).textStyle
    val leadStyle = rememberTextStyle(bodyStyle, color).textStyle
    val quoteStyle = rememberTextStyle(bodyStyle, ColorRole.Ink2).textStyle
    val detailsStyle = rememberTextStyle(bodyStyle, ColorRole.Ink).textStyle
    val tableCellStyle = rememberTextStyle(tableStyle, ColorRole.Ink).textStyle
    val tableHeaderStyle = rememberTextStyle(TypeStyle.overline, ColorRole.Faint).textStyle
    val markerStyle = rememberTextStyle(captionStyle, ColorRole.Faint).textStyle
    val h1Text = rememberTextStyle(h1Style, ColorRole.Ink).textStyle
    val h2Text = rememberTextStyle(h2Style, ColorRole.Ink).textStyle
    val h3Text = rememberTextStyle(h3Style, ColorRole.Ink).textStyle
    val h4Text = rememberTextStyle(h4Style, ColorRole.Ink2).textStyle
    val subtitleStyle = rememberTextStyle(TypeStyle.overline, ColorRole.Faint).textStyle
    val footnoteStyle = rememberTextStyle(TypeStyle.caption, ColorRole.Ink2).textStyle

    val monoFamily = remember(context) {
        FontCache.resolve(context, FontSpec(FontFace.You, 400), ThemeKind.Stone, 13.0f, MonospaceFallback)
    }
    val surface = palette.color(ColorRole.Surface)
    val rule = palette.color(ColorRole.Rule2)
    val faint = palette.color(ColorRole.Faint)
    val accent = palette.color(ColorRole.Wet)
    val muted = palette.color(ColorRole.Ink2)
    val baseGap = if (reading) 16.dp else 12.dp

    Column(Modifier.fillMaxWidth()) {
        val lastIndex = doc.blocks.lastIndex
        doc.blocks.forEachIndexed { index, block ->
            // Only the last block shows the reveal highlight.
            val reveal = if (index == lastIndex) revealCount else 0
            val previous = doc.blocks.getOrNull(index - 1)
            // A heading above takes precedence, so H2 followed by H3 gets 6dp. A divider on either
            // side gets baseGap plus 6dp, which is 22dp when reading and 18dp otherwise.
            // Consecutive list items or tasks sit 6dp apart.
            val gap: Dp = if (index == 0) {
                0.dp
            } else if (previous is MarkdownBlock.Heading) {
                when (previous.level) {
                    1 -> 8.dp
                    2 -> 6.dp
                    3 -> 4.dp
                    else -> 2.dp
                }
            } else if (block is MarkdownBlock.Heading) {
                when (block.level) {
                    1 -> if (reading) 20.dp else 22.dp
                    2 -> if (reading) 34.dp else 18.dp
                    3 -> if (reading) 22.dp else 14.dp
                    else -> 12.dp
                }
            } else if (block is MarkdownBlock.Divider || previous is MarkdownBlock.Divider) {
                baseGap + 6.dp
            } else if ((block is MarkdownBlock.ListItem && previous is MarkdownBlock.ListItem) ||
                (block is MarkdownBlock.Task && previous is MarkdownBlock.Task)
            ) {
                6.dp
            } else {
                baseGap
            }
            if (gap > 0.dp) {
                Spacer(Modifier.height(gap))
            }
            // Reports each block's position with its index in doc.blocks. That index is the same
            // one used for the inline footnote.
            val blockModifier = if (onBlockPositioned != null) {
                Modifier.fillMaxWidth().onGloballyPositioned { onBlockPositioned(index, it) }
            } else {
                Modifier.fillMaxWidth()
            }
            Column(blockModifier) {
                when (block) {
                    MarkdownBlock.Divider -> {
                        BasicText(
                            "\u00b7  \u00b7  \u00b7",
                            Modifier.fillMaxWidth(),
                            paragraphStyle.copy(color = faint, letterSpacing = 0.35f.em, textAlign = TextAlign.Center),
                        )
                    }

                    is MarkdownBlock.Heading -> {
                        val headingStyle = when (block.level) {
                            1 -> h1Text
                            2 -> h2Text
                            3 -> h3Text
                            else -> h4Text
                        }
                        BasicText(
                            text = highlightTail(
                                parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                                reveal,
                                accent,
                            ),
                            style = headingStyle,
                        )
                        // The subtitle is only shown under an H1 that is the first block.
                        if (index == 0 && block.level == 1 && !subtitle.isNullOrBlank()) {
                            BasicText(subtitle, Modifier.padding(top = 6.dp, bottom = 10.dp), subtitleStyle)
                        }
                    }

                    is MarkdownBlock.Paragraph -> {
                        // In reading mode the paragraph right after the title uses the lead style.
                        val leadsTitle = reading && index == 1 && (previous as? MarkdownBlock.Heading)?.level == 1
                        val text = highlightTail(
                            parseInline(block.text, surface, accent, muted, monoFamily, searchQuery),
                            reveal,
                            accent,
                        )
                        LinkableText(
                            text,
                            if (leadsTitle) leadStyle else paragraphStyle,
                            onTap = { offset ->
                                handleAnnotationClick(
                                    index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                )
                            },
                            onLongPress = onLongPress,
                        )
                    }

                    is MarkdownBlock.ListItem -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            BasicText(
                                block.marker,
                                Modifier.widthIn(min = 14.dp),
                                if (block.smallMarker) markerStyle else paragraphStyle.copy(color = faint),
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
                                    handleAnnotationClick(
                                        index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                                    )
                                },
                                onLongPress = onLongPress,
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }

                    is MarkdownBlock.LinkCard -> {
                        // The card is clickable when it has a URL or target, or when long-press is
                        // handled.
                        val hasTarget = !block.target.isNullOrBlank() || !block.url.isNullOrBlank()
                        val interactionSource = remember { MutableInteractionSource() }
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(surface)
                                .border(Hairline, rule, RoundedCornerShape(12.dp))
                                .combinedClickable(
                                    interactionSource = interactionSource,
                                    indication = PressIndication,
                                    enabled = hasTarget || onLongPress != null,
                                    onLongClick = onLongPress,
                                    onClick = {
                                        val url = block.url
                                        val target = block.target
                                        if (!url.isNullOrBlank()) {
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
                                val kicker = block.kicker
                                if (kicker != null && !kicker.isBlank()) {
                                    BasicText(kicker, style = markerStyle)
                                }
                                ThemedText(
                                    block.title,
                                    style = TypeStyle.title.withWeight(500),
                                    modifier = Modifier.weight(1f),
                                    color = ColorRole.Ink,
                                    singleLine = true,
                                )
                            }
                            if (!block.summary.isBlank()) {
                                ThemedText(block.summary, style = TypeStyle.subtitle, color = ColorRole.Ink2, singleLine = true)
                            }
                            // The meta line reads "↳ breadcrumb · destination ›". A trimmed URL is
                            // always shown as the destination. A target is shown only when there
                            // is no breadcrumb. With breadcrumb "Notes" and only a target, the
                            // line is "↳ Notes ›".
                            val meta = StringBuilder()
                            val breadcrumb = block.breadcrumb
                            if (breadcrumb != null && !breadcrumb.isBlank()) {
                                meta.append("\u21b3 ")
                                meta.append(block.breadcrumb)
                            }
                            var destination = block.target
                            val url = block.url
                            if (url != null && !url.isBlank()) {
                                destination = url.trim()
                            } else if (destination != null && !destination.isBlank()) {
                                if (!block.breadcrumb.isNullOrBlank()) {
                                    destination = null
                                }
                            } else {
                                destination = null
                            }
                            if (destination != null && !destination.isBlank()) {
                                if (meta.length > 0) {
                                    meta.append(" \u00b7 ")
                                }
                                meta.append(destination)
                            }
                            // The trailing chevron appears only when the card has something to
                            // open.
                            if (hasTarget) {
                                meta.append(" \u203a")
                            }
                            val metaText = meta.toString()
                            if (!metaText.isBlank()) {
                                ThemedText(
                                    metaText,
                                    style = TypeStyle.caption,
                                    color = if (hasTarget) ColorRole.Wet else ColorRole.Faint,
                                    singleLine = true,
                                )
                            }
                        }
                    }

                    is MarkdownBlock.Task -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            TaskCheckbox(block.checked, Modifier.padding(top = 7.dp))
                            BasicText(
                                text = highlightTail(parseInline(block.text, surface, accent, muted, monoFamily), reveal, accent),
                                modifier = Modifier.weight(1f),
                                style = if (block.checked) {
                                    paragraphStyle.copy(color = faint, textDecoration = TextDecoration.LineThrough)
                                } else {
                                    paragraphStyle
                                },
                            )
                        }
                    }

                    is MarkdownBlock.Quote -> {
                        // IntrinsicSize.Min gives the row the text's height, so the 2dp bar's
                        // fillMaxHeight matches the quote.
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

                    is MarkdownBlock.Details -> {
                        val body = block.body
                        // Starts expanded, and expands again if the body or block index changes.
                        // The toggle has no visible effect on an empty body.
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
                                ThemedText(block.summary, style = TypeStyle.summary, color = ColorRole.Faint, singleLine = true)
                                if (body.length > 0) {
                                    GlyphIcon(
                                        if (collapsed) Glyph.ChevronDown else Glyph.ChevronUp,
                                        size = 14.dp,
                                        tint = ColorRole.Faint,
                                        mirrored = false,
                                    )
                                }
                            }
                            if (!collapsed && body.length > 0) {
                                BasicText(
                                    text = highlightTail(
                                        parseInline(body, palette.color(ColorRole.Paper), accent, muted, monoFamily, searchQuery),
                                        reveal,
                                        accent,
                                    ),
                                    style = detailsStyle,
                                )
                            }
                        }
                    }

                    is MarkdownBlock.Table -> {
                        TableBlock(block, tableHeaderStyle, tableCellStyle, surface, rule, accent, muted, monoFamily, searchQuery)
                    }

                    is MarkdownBlock.Formula -> {
                        FormulaView(block.text, paragraphStyle)
                    }

                    is MarkdownBlock.Code -> {
                        // Falls back to the plain highlighted block when RichCodeBlocks cannot
                        // render the code.
                        if (RichCodeBlocks.canRender(block.lang, block.code)) {
                            RichCodeBlockView(block.code, monoFamily, reading)
                        } else {
                            CodeBlock(block.lang, block.code, monoFamily, textScale)
                        }
                    }
                }
            }
            // The inline panel is shown only under the block whose index was stored with the
            // footnote.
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
                    ThemedText(footnote.label, style = TypeStyle.caption, color = ColorRole.Wet, singleLine = true)
                    // Taps inside the panel pass this block's index, so another reference opens
                    // under the same block.
                    val text = parseInline(footnote.text, surface, accent, muted, monoFamily)
                    LinkableText(
                        text,
                        footnoteStyle,
                        onTap = { offset ->
                            handleAnnotationClick(
                                index, offset, context, onWikiLinkClick, onUrlClick, text, activeFootnote, doc,
                            )
                        },
                        onLongPress = onLongPress,
                        modifier = Modifier.weight(1f),
                    )
                    ThemedText(
                        "Back",
                        style = TypeStyle.overline,
                        modifier = Modifier.clickable { activeFootnote.value = null },
                        color = ColorRole.Ink2,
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
                    // Matching by label highlights the list entry whether the footnote was opened
                    // inline or from the list.
                    val selected = activeFootnote.value?.second?.label == footnote.label
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (selected) surface else Color.Transparent)
                            .clickable {
                                // -1 keeps the inline panel hidden while the list entry shows as
                                // selected. Tapping it again closes it.
                                activeFootnote.value = if (selected) null else Pair(-1, footnote)
                            }
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        ThemedText(footnote.label, style = TypeStyle.caption, color = ColorRole.Wet, singleLine = true)
                        val text = parseInline(footnote.text, surface, accent, muted, monoFamily)
                        LinkableText(
                            text,
                            footnoteStyle,
                            onTap = { offset ->
                                handleAnnotationClick(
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
fun handleAnnotationClick(
    index: Int,
    offset: Int,
    context: Context,
    onWikiLinkClick: ((String) -> Unit)?,
    onUrlClick: ((String) -> Unit)?,
    text: AnnotatedString,
    activeFootnote: MutableState<Pair<Int, Footnote>?>,
    doc: ParsedMarkdown,
) {
    // Annotations are checked in a fixed order: footnote, then wiki, then URL. A footnote label
    // with no entry in doc.footnotes falls through to the wiki and URL checks.
    val footnoteLabel = text.getStringAnnotations("fn", offset, offset).firstOrNull()?.item
    if (footnoteLabel != null) {
        val footnote = doc.footnotes.firstOrNull { it.label == footnoteLabel }
        if (footnote != null) {
            val openLabel = activeFootnote.value?.second?.label
            // Tapping the label that is already open closes it, whichever block it was opened
            // from. Tapping a different label moves the panel under block [index].
            activeFootnote.value = if (openLabel != footnoteLabel) Pair(index, footnote) else null
            return
        }
    }
    val wikiTarget = text.getStringAnnotations("wiki", offset, offset).firstOrNull()?.item
    // A wiki link with no handler still ends here, so it never falls through to the URL check.
    if (wikiTarget != null) {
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
        try {
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        } catch (e: Throwable) {
        }
    }
}

/**
 * A null lineHeight stays null. With factor 1.2, a 16sp font becomes 19.2sp.
 */
fun scaleStyle(factor: Float, style: TypeStyle): TypeStyle =
    style.copy(fontSize = style.fontSize * factor, lineHeight = style.lineHeight?.let { it * factor })

/**
 * Parses inline markup (bold, highlight, strikethrough, code, math, wiki links, footnote references,
 * italics and links) and highlights case-insensitive matches of [query].
 */
fun parseInline(
    text: String,
    codeBackground: Color,
    accent: Color,
    muted: Color,
    monoFamily: FontFamily,
    query: String? = null,
): AnnotatedString {
    // Markup is matched in this order. '**' is tried before single '*', so bold is never read as
    // two italics. '[[' and '[^' are tried before the plain '[' link. Inner text is appended
    // as-is, so markup nested inside bold, highlight, strikethrough, code or a link label shows
    // literally.
    val builder = AnnotatedString.Builder()
    val length = text.length
    var i = 0
    while (i < length) {
        val next = i + 1
        if (next < length && text[i] == '*' && text[next] == '*') {
            val start = i + 2
            val end = text.indexOf("**", start)
            // The closer has to come after at least one character, so "****" or "== ==" with an
            // empty body falls through and is appended one character at a time.
            if (end > start) {
                builder.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(text.substring(start, end))
                }
                i = end + 2
                continue
            }
        }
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
        if (text[i] == '`') {
            val end = text.indexOf('`', next)
            if (end > next) {
                builder.withStyle(
                    SpanStyle(
                        fontSize = TypeStyle.code.fontSize.sp,
                        fontFamily = monoFamily,
                        background = codeBackground,
                    )
                ) {
                    // Code spans get a space on each side so the background shows some padding.
                    // The rendered text is therefore longer than the source, and later offsets and
                    // search matches follow the rendered text.
                    append(" " + text.substring(next, end) + " ")
                }
                i = end + 1
                continue
            }
        }
        if (next < length && text[i] == '\\' && text[next] == '(') {
            val start = i + 2
            val end = text.indexOf("\\)", start)
            if (end > start && !text.substring(start, end).contains('\n')) {
                val rendered = InlineMath.toUnicode(InlineMath.normalize(text.substring(start, end)))
                builder.withStyle(SpanStyle(fontStyle = FontStyle.Italic, background = codeBackground)) {
                    append(" $rendered ")
                }
                i = end + 2
                continue
            }
        }
        // $...$ is math only when it does not look like prices or plain prose.
        if (text[i] == '$' && next < length && text[next] != '$' && text[next] != ' ') {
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
                                // Inline math may not span lines. Text that matches proseRegex is
                                // only accepted when it also contains a backslash. Text that
                                // starts with a digit must also match numericRegex.
                                if (!inner.contains('\n') &&
                                    (!InlineMath.proseRegex.containsMatchIn(inner) || inner.contains('\\')) &&
                                    (!inner[0].isDigit() || InlineMath.numericRegex.containsMatchIn(inner))
                                ) {
                                    val rendered = InlineMath.toUnicode(InlineMath.normalize(text.substring(next, close)))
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
        // A wiki link "[[Home Page | Start]]" shows "Start" and carries the annotation "Home
        // Page". The target is the trimmed text before the first '|', and the label is the trimmed
        // rest. Without a '|', the target is shown.
        if (next < length && text[i] == '[' && text[next] == '[') {
            val start = i + 2
            val end = text.indexOf("]]", start)
            if (end > start) {
                val inner = text.substring(start, end)
                val target = inner.substringBefore('|').trim()
                val pipe = inner.indexOf('|')
                val label = if (pipe == -1) target else inner.substring(pipe + 1, inner.length)
                val display = label.trim()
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
        // A footnote reference "[^n]" shows "n" as a superscript and carries the label untrimmed.
        // handleAnnotationClick needs an exact match against Footnote.label.
        if (next < length && text[i] == '[' && text[next] == '^') {
            val start = i + 2
            val end = text.indexOf(']', start)
            if (end > start) {
                val label = text.substring(start, end)
                builder.pushStringAnnotation("fn", label)
                builder.withStyle(
                    SpanStyle(
                        color = accent.takeOrElse { Color.Unspecified },
                        fontSize = TypeStyle.label.fontSize.sp,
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
        // A single '*' opens italics only if followed by a non-space, non-star character, and
        // closes only if not preceded by a space. So "2 * 3 * 4" stays literal.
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
        if (text[i] == '[') {
            val close = text.indexOf(']', next)
            if (close > next) {
                val paren = close + 1
                if (paren < length && text[paren] == '(') {
                    val urlStart = close + 2
                    // The URL ends at the first ')', and the label between the brackets is not
                    // parsed further.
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
    if (query != null) {
        // The query is trimmed, and a blank query leaves the text unhighlighted. Matches are
        // searched case-insensitively in the rendered text and do not overlap. For example, "aa"
        // in "aaa" matches once, at 0. A match may cross the boundary between styled runs.
        val needle = query.trim().takeIf { it.length > 0 }
        if (needle != null) {
            // With an unspecified accent, matches fall back to the code background.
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
 * ASCII only. Accented and other non-ASCII letters count as punctuation in the highlighter.
 */
fun isWordChar(c: Char): Boolean =
    c == '_' || c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9'

/** Removes inline markup so that only the visible text remains. */
fun stripInlineMarkup(text: String): String {
    val withoutBold = Regex("\\*\\*(.+?)\\*\\*").replace(text, "\$1")
    val withoutHighlight = Regex("==(.+?)==").replace(withoutBold, "\$1")
    val withoutStrike = Regex("~~(.+?)~~").replace(withoutHighlight, "\$1")
    val withoutCode = Regex("`([^`]+)`").replace(withoutStrike, "\$1")
    val withoutLinks = Regex("\\[([^\\]]+)\\]\\([^)]+\\)").replace(withoutCode, "\$1")
    val withoutItalic = Regex("\\*(.+?)\\*").replace(withoutLinks, "\$1")
    return withoutItalic.trim()
}

/** Colours the last [count] characters of [text] with [color]. */
fun highlightTail(text: AnnotatedString, count: Int, color: Color): AnnotatedString {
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
