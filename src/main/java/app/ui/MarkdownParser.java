/*
 * Turns markdown text into a list of block objects plus a separate footnote list. parseMarkdown
 * first runs any text containing "<svg" through SvgSanitizer, one run of lines at a time, skipping
 * fenced code. It then passes the text through joinParagraphLines, which also strips front matter,
 * or through stripFrontMatter alone. After that it walks the lines once with an index, trying
 * block rules in a fixed order. Paragraph text builds up in a shared buffer, and flushParagraph
 * emits it as one Paragraph whenever another block starts or the input ends. The regex fields are
 * shared by the joiner and the parser, so both agree on which lines open a block.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * 把 markdown 解析成 block 列表（附带脚注）。
 *
 * 换行约定：相邻文字行默认合并成一段，只有“中间留了空行”
 * 或“上一行尾部带两个空格/反斜杠”才会真换行。
 */
public abstract class MarkdownParser {

    // region Inline 段落折叠
    // ── Inline paragraph folding ─────────────────────────────

    // Rules for merging two adjacent lines:
    //   - both lines are paragraph text (not blank, not inside a ``` fence)
    //   - line N is NOT a hard break (no trailing two spaces, no trailing backslash)
    //   - line N+1 is not itself a block-level opening syntax:
    //     heading, thematic break, blockquote, list, table row, footnote def, fence.
    // When all rules pass, we join the two lines into one with a single space
    // (or with nothing between two CJK characters).
    public static final Regex headingPattern = new Regex("^(#{1,6})\\s+(.*)$");
    /**
     * The backreference makes the same character repeat at least three times with no gaps, so
     * "***" or "___" matches, but "--" and "- - -" do not.
     */
    public static final Regex thematicBreakPattern = new Regex("^\\s*([-*_])\\1{2,}\\s*$");
    /**
     * The checkbox must hold a space, x or X. For example, "- [x] ship it" gives group 1 "x" and
     * group 2 "ship it".
     */
    public static final Regex taskItemPattern = new Regex("^[-*+]\\s+\\[([ xX])\\]\\s+(.*)$");
    /**
     * Group 1 keeps both the number and its dot, so "12. Foo" gives the marker "12.". A ")" after
     * the number is not an ordered item.
     */
    public static final Regex orderedItemPattern = new Regex("^(\\d+\\.)\\s+(.*)$");
    /**
     * Only these five uppercase names match, and the match runs against the first line of a quote
     * with its ">" already removed.
     */
    public static final Regex admonitionPattern =
            new Regex("^\\[!(NOTE|TIP|IMPORTANT|WARNING|CAUTION)\\]\\s*(.*)$");
    /**
     * "[^1]: See page" gives key "1" and value "See page". The key may not contain "]".
     */
    public static final Regex footnoteDefPattern = new Regex("^\\[\\^([^\\]]+)\\]:\\s*(.*)$");
    /**
     * The pattern needs at least two dash cells. "|---|:--:|" and "--- | ---" match, but a
     * single-column "|---|" does not.
     */
    public static final Regex tableDelimiterPattern = new Regex("^\\|?(\\s*:?-+:?\\s*\\|)+\\s*:?-+:?\\s*\\|?$");

    // Whether `ch` belongs to a CJK script block (CJK ideographs, kana, Hangul).
    public static boolean isCjkChar(Character ch) {
        // A null stands for a missing character, such as either side of an empty line, and never
        // counts as CJK.
        if (ch == null)
            return false;

        char c = ch;

        // Each range includes its lower bound and excludes its upper bound.
        if (c >= '\u4E00' && c < '\uA000')
            return true;
        if (c >= '\u3040' && c < '\u3100')
            return true;
        if (c >= '\uAC00' && c < '\uD7B0')
            return true;

        return false;
    }

    // Merge lines within a paragraph using a single space, EXCEPT when both
    // sides are CJK (then we join with nothing).
    public static String joinParagraphLines(String md) {
        // Strip YAML front matter first (if present) so it doesn't leak into the body as paragraph text.
        List<String> lines =
                StringsKt.split(stripFrontMatter(md), new String[]{"\n"}, false, 0);

        // The last element of out is the paragraph line being built. Continuation lines are merged
        // into it in place instead of being appended.
        ArrayList<String> out = new ArrayList<>();

        // Holds the three-character marker of the open fence, or null outside a fence. Because it
        // is compared with startsWith, "```js" inside a ``` fence also closes it.
        String fence = null;
        // True only after a plain text line was copied. Block starts and fence lines reset it, so
        // the next text line starts a new paragraph instead of joining.
        boolean inParagraph = false;
        // Kept across iterations so that table body rows without a leading "|" keep breaking
        // paragraphs after the delimiter row has been seen.
        boolean inTable = false;

        // The loop runs by index because the table check below looks one line ahead.
        for (int n = 0; n < lines.size(); n++) {
            String raw = lines.get(n);
            // The trimmed text is used only for syntax checks. The raw text is what gets output,
            // so indentation survives unless the line is joined.
            String trimmed = StringsKt.trim(raw).toString();

            /* ----- Fence handling (never merge content inside fences) ----- */
            if (fence == null ? StringsKt.startsWith(trimmed, "```", false) || StringsKt.startsWith(trimmed, "~~~", false)
                    : StringsKt.startsWith(trimmed, fence, false)) {
                // A fence opens with ``` or ~~~ and closes only with the same marker, as parseMarkdown reads it.
                fence = fence == null ? trimmed.substring(0, 3) : null;
                // Fence lines and fenced content are copied unchanged and also end any open
                // paragraph.
                out.add(raw);
                // Without this reset, the first text line after a closing fence would be glued
                // onto the fence line.
                inParagraph = false;
                continue;
            }

            // Content inside a fence leaves inParagraph and inTable untouched, because the code
            // below never runs for it.
            if (fence != null) {
                out.add(raw);
                continue;
            }

            // A header row (a pipe row before a delimiter row), the delimiter row and the pipe rows
            // after it are table rows even without a leading "|".
            inTable = StringsKt.contains(trimmed, "|", false) && (inTable || tableDelimiterPattern.matches(trimmed) ||
                    n + 1 < lines.size() && tableDelimiterPattern.matches(StringsKt.trim(lines.get(n + 1)).toString()));

            /* ----- Block-level syntax which must break paragraphs ----- */
            boolean isBlockStart =
                    trimmed.length() == 0 ||               // blank line
                    headingPattern.matches(trimmed) ||
                    thematicBreakPattern.matches(trimmed) ||
                    StringsKt.startsWith(trimmed, ">", false) ||
                    StringsKt.startsWith(trimmed, "- ", false) ||
                    StringsKt.startsWith(trimmed, "* ", false) ||
                    StringsKt.startsWith(trimmed, "+ ", false) ||
                    StringsKt.startsWith(trimmed, "• ", false) ||
                    orderedItemPattern.matches(trimmed) ||
                    StringsKt.startsWith(trimmed, "|", false) || inTable ||   // table
                    footnoteDefPattern.matches(trimmed);

            // A block line is copied and closes any paragraph, and a text line outside a paragraph
            // is copied and opens one. For example, after a blank line "Hello" is copied with
            // inParagraph set to true, so a following "world" reaches the join step.
            if (isBlockStart || !inParagraph) {
                out.add(raw);
                inParagraph = !isBlockStart;
                continue;
            }

            /* ----- We are inside a paragraph and the current line is continuation text ----- */
            if (out.isEmpty()) {
                // A guard so that last() below never runs on an empty list.
                out.add(raw);
                continue;
            }

            // prev may already hold several joined lines. For example, "Hello", "big" and "world"
            // become "Hello big world", while "你好" then "世界" become "你好世界".
            String prev = (String) CollectionsKt.last(out);

            // Hard break: previous line ends with two spaces or backslash.
            if (StringsKt.endsWith(prev, "  ", false) || StringsKt.endsWith(prev, "\\", false)) {
                // Keep as-is (preserve explicit hard break)
                out.add(raw);
                // The hard-break line goes in as its own element, but inParagraph stays true, so
                // the line after it is joined onto it. For example, "a  ", "b", "c" gives "a  "
                // and "b c".
                continue;
            }

            // Decide joiner: no space between two CJK chars, single space otherwise
            String joiner = isCjkChar(prev.length() == 0 ? null : prev.charAt(prev.length() - 1))
                    && isCjkChar(trimmed.length() == 0 ? null : trimmed.charAt(0))
                    ? ""
                    : " ";

            // The current line is joined with its leading whitespace removed, so continuation
            // indentation is lost. The joined result is never checked again for block syntax.
            out.set(out.size() - 1, StringsKt.trimEnd(prev).toString() + joiner + StringsKt.trimStart(raw).toString());
        }

        // The result is rejoined with "\n" only. parseMarkdown splits it again, and a limit of -1
        // means nothing is truncated.
        return CollectionsKt.joinToString(out, "\n", "", "", -1, "...", null);
    }
    // endregion

    // region 主入口
    public static ParsedMarkdownDoc parseMarkdown(String md, boolean joinLines) {
        // Replaced only when the SVG pass runs. Otherwise the input goes on unchanged.
        String source = md;
        // Sanitize <svg> content BEFORE line joining runs, one line at a time.
        // Lines inside fenced code blocks are passed through untouched.
        if (StringsKt.contains(md, "<svg", true)) {
            // Splitting on "\n" alone leaves any "\r" at line ends. CRLF is normalized later by
            // stripFrontMatter.
            List<String> svgLines = StringsKt.split(md, new String[]{"\n"}, false, 0);
            // kept collects output lines in order. pending collects consecutive lines outside
            // fences so they can be sanitized as one group. That group is flushed before each
            // opening fence and at the end, so sanitizing never spans fenced code.
            ArrayList<String> kept = new ArrayList<>();
            ArrayList<String> pending = new ArrayList<>();
            // These remember the opening fence. A closing fence must use the same character and be
            // at least as long, so a block opened with four backticks only closes on four or more.
            char fenceChar = ' ';
            boolean inFence = false;
            int fenceLength = 0;
            for (String svgLine : svgLines) {
                // The matcher is only used to get the pattern text. The actual match comes from
                // Regex.find, and its group 1 is taken as the fence run.
                Matcher fenceMatcher = SvgSanitizer.INSTANCE.getFencePattern().toPattern().matcher(svgLine);
                MatchResult fenceMatch = new Regex(fenceMatcher.pattern().pattern()).find(svgLine, 0);
                // The labeled block lets a line that looks like a fence but fails the closing
                // checks fall through to the in-fence handling below as ordinary content.
                notClosingFence: {
                    if (fenceMatch != null) {
                        String fence = (String) ((List) fenceMatch.getGroupValues()).get(1);
                        if (!inFence) {
                            // Pending text is sanitized and written out before the fence line, so
                            // the order of lines is kept.
                            SvgSanitizer.INSTANCE.sanitizeInto(pending, kept);
                            fenceChar = fence.charAt(0);
                            fenceLength = fence.length();
                            kept.add(svgLine);
                            inFence = true;
                            continue;
                        }
                        // A shorter run or a different character inside an open fence is content.
                        // For example, ``` inside a ~~~ fence does not close it.
                        if (fence.charAt(0) == fenceChar && fence.length() >= fenceLength) {
                            // A closing fence consists of fence characters only
                            String trimmedFence = StringsKt.trim(svgLine).toString();
                            // The trimmed line must be made only of the fence character. After
                            // "```" has opened, "```python" hits 'p' and counts as content, not a
                            // close.
                            for (int k = 0; k < trimmedFence.length(); k++) {
                                if (trimmedFence.charAt(k) != fenceChar) {
                                    break notClosingFence;
                                }
                            }
                            kept.add(svgLine);
                            inFence = false;
                            continue;
                        }
                    }
                }
                // Lines inside a fence are kept verbatim and never sanitized.
                if (inFence) {
                    kept.add(svgLine);
                    continue;
                }
                // Lines outside a fence wait here until the next fence or the end of input.
                pending.add(svgLine);
            }
            // Flushes text after the last fence. If a fence is left unclosed, pending is already
            // empty here.
            SvgSanitizer.INSTANCE.sanitizeInto(pending, kept);
            source = CollectionsKt.joinToString(kept, "\n", "", "", -1, "...", null);
        }
        // Either way, front matter is removed and CRLF becomes LF before parsing. Only
        // joinParagraphLines also merges soft-wrapped lines.
        List<String> lines = StringsKt.split(joinLines ? joinParagraphLines(source) : stripFrontMatter(source), new String[]{"\n"}, false, 0);

        // Holds mixed block types, including Heading, CodeBlock, the ThematicBreak singleton,
        // Suggestion and Table, in document order.
        ArrayList out = new ArrayList<>();
        ArrayList<MdFootnote> footnotes = new ArrayList<>();

        // A buffer shared with flushParagraph. Every block branch flushes it first, so paragraph
        // text lands before the block that ended it.
        ArrayList<String> paragraph = new ArrayList<>();

        // Each branch advances i itself. Multi-line blocks move it past every line they consumed.
        int i = 0;
        while (i < lines.size()) {
            String raw = lines.get(i);
            String line = StringsKt.trim(raw).toString();
            MatchResult match;

            // Fences are tested first, so lines inside code never reach any other rule.
            if (StringsKt.startsWith(line, "```", false) || StringsKt.startsWith(line, "~~~", false)) {
                flushParagraph(paragraph, out);
                // Closing only needs a trimmed line starting with the same three characters. The
                // language is whatever follows the opener, so "```kotlin" gives "kotlin".
                String fence = StringsKt.startsWith(line, "~~~", false)
                        ? "~~~"
                        : "```";
                String lang = StringsKt.trim(StringsKt.removePrefix(line, fence)).toString();
                ArrayList<String> codeLines = new ArrayList<>();

                // Skips the opening fence line.
                i++;

                while (i < lines.size() &&
                        !StringsKt.startsWith(StringsKt.trim(lines.get(i)).toString(), fence, false))
                {
                    codeLines.add(lines.get(i));
                    i++;
                }

                // skip closing fence
                if (i < lines.size()) {
                    // An unclosed fence consumes every remaining line as code.
                    i++;
                }

                // Code lines keep their raw indentation.
                out.add(new CodeBlock(lang, CollectionsKt.joinToString(codeLines, "\n", "", "", -1, "...", null)));
            }
            else if (line.length() == 0) {
                // A blank line only ends the current paragraph and produces no block.
                flushParagraph(paragraph, out);
                i++;
            }
            else if (StringsKt.startsWith(line, "$$", false) || StringsKt.startsWith(line, "\\[", false)) {
                flushParagraph(paragraph, out);
                boolean isBracket = StringsKt.startsWith(line, "\\[", false);
                String closer2 = isBracket
                        ? "\\]"
                        : "$$";
                String first = StringsKt.trim(StringsKt.removePrefix(line, isBracket
                        ? "\\["
                        : "$$")).toString();

                // The one-line form needs content before the closer. "$$x^2$$" gives MathBlock
                // "x^2", while "$$" alone or "$$$$" opens a multi-line block.
                if (StringsKt.endsWith(first, closer2, false) && first.length() > closer2.length()) {
                    out.add(new MathBlock(StringsKt.trim(StringsKt.removeSuffix(first, closer2)).toString()));
                    i++;
                }
                else {
                    ArrayList<String> mathLines = new ArrayList<>();
                    // Text after the opener on the first line becomes the first math line.
                    if (first.length() > 0)
                        mathLines.add(first);
                    i++;

                    // The block ends at the first line whose trimmed text ends with the closer. If
                    // none does, it runs to the end of input.
                    while (i < lines.size() &&
                            !StringsKt.endsWith(StringsKt.trim(lines.get(i)).toString(), closer2, false))
                    {
                        mathLines.add(lines.get(i));
                        i++;
                    }

                    if (i < lines.size()) {
                        // Text before the closer on the last line is kept, so "y = 2 $$"
                        // contributes "y = 2".
                        String last = StringsKt.trim(StringsKt.removeSuffix(StringsKt.trim(lines.get(i)).toString(), closer2)).toString();
                        if (last.length() > 0) mathLines.add(last);
                        i++;
                    }

                    // Inner lines are taken raw, and only the joined whole is trimmed.
                    out.add(new MathBlock(StringsKt.trim(CollectionsKt.joinToString(mathLines, "\n", "", "", -1, "...", null)).toString()));
                }
            }
            else if ((match = footnoteDefPattern.matchEntire(line)) != null) {
                // A definition covers this one line only. It adds no block and goes to the
                // separate footnote list.
                flushParagraph(paragraph, out);
                String fnKey = (String) ((List) match.getGroupValues()).get(1);
                String fnValue = StringsKt.trim((String) ((List) match.getGroupValues()).get(2)).toString();
                footnotes.add(new MdFootnote(fnKey, fnValue));
                i++;
            }
            else if (thematicBreakPattern.matches(line)) {
                flushParagraph(paragraph, out);
                // The shared singleton is appended, so "***" becomes a break instead of paragraph
                // text.
                out.add(ThematicBreak.INSTANCE);
                i++;
            }
            else if ((match = headingPattern.matchEntire(line)) != null) {
                flushParagraph(paragraph, out);
                // The level is the count of '#'. "### Title" gives 3, and "#Title" without
                // whitespace is not a heading.
                int level = ((String) ((List) match.getGroupValues()).get(1)).length();
                String text = StringsKt.trim((String) ((List) match.getGroupValues()).get(2)).toString();
                out.add(new Heading(level, text));
                i++;
            }
            else if (StringsKt.startsWith(line, ">", false)) {
                flushParagraph(paragraph, out);

                // Collects consecutive lines starting with ">". The first line without one,
                // including a blank line, ends the quote.
                ArrayList<String> quoteLines = new ArrayList<>();
                while (i < lines.size() &&
                        StringsKt.startsWith(StringsKt.trim(lines.get(i)).toString(), ">", false))
                {
                    String q = StringsKt.trim(lines.get(i)).toString();
                    // Removes one ">" and at most one following space. "> > x" keeps "> x" as
                    // text, because nested quotes are not parsed further.
                    quoteLines.add(StringsKt.removePrefix(StringsKt.removePrefix(q, ">"), " "));
                    i++;
                }

                // The current line starts with ">", so quoteLines holds at least one entry here.
                String first = (String) CollectionsKt.firstOrNull(quoteLines);
                if (first == null) {
                    first = "";
                }

                String firstLine = StringsKt.trim(first).toString();
                // For example, "> [!NOTE] Heads up" then "> Be careful" gives Callout("NOTE",
                // "Heads up\nBe careful").
                MatchResult adm = admonitionPattern.matchEntire(firstLine);
                if (adm != null) {
                    String type = ((String) ((List) adm.getGroupValues()).get(1)).toUpperCase(Locale.ROOT);
                    String firstTitle = StringsKt.trim((String) ((List) adm.getGroupValues()).get(2)).toString();
                    firstTitle = firstTitle.length() > 0
                            ? firstTitle
                            : null;

                    List<String> restLines = CollectionsKt.drop(quoteLines, 1);
                    String body = StringsKt.trim(CollectionsKt.joinToString(restLines, "\n", "", "", -1, "...", null)).toString();

                    // filterNotNull drops a missing title and an empty body. With neither present,
                    // the callout text is "".
                    String text = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{firstTitle, body.length() > 0 ? body : null}), "\n", "", "", -1, "...", null);
                    out.add(new Callout(type, text));
                }
                else {
                    // A plain quote keeps its lines separated by "\n".
                    String quoted = StringsKt.trim(CollectionsKt.joinToString(quoteLines, "\n", "", "", -1, "...", null)).toString();
                    out.add(new Quote(quoted));
                }
            }
            else if (StringsKt.contains(line, "|", false) && i + 1 < lines.size() &&
                    tableDelimiterPattern.matches(StringsKt.trim(lines.get(i + 1)).toString()))
            {
                // A table starts on a line containing "|" that is followed by a delimiter row. The
                // header line does not need a leading pipe.
                flushParagraph(paragraph, out);
                ArrayList<String> headerCells = splitTableRow(line);
                ArrayList<String> delimCells = splitTableRow(lines.get(i + 1));
                ArrayList<Alignment> alignments = new ArrayList<>(
                        CollectionsKt.collectionSizeOrDefault(delimCells, 10)
                );
                // ":--" gives Center only with a colon at both ends. "--:" gives Right, and
                // everything else, including ":--", gives Left.
                for (String cell : delimCells) {
                    boolean left = StringsKt.startsWith(cell, ":", false);
                    boolean right = StringsKt.endsWith(cell, ":", false);
                    Alignment alignment = left && right
                            ? Alignment.Center
                            : right
                                    ? Alignment.Right
                                    : Alignment.Left;
                    alignments.add(alignment);
                }

                // k scans body rows from the line after the delimiter.
                int k = i + 2;

                ArrayList<List<String>> bodyRows = new ArrayList<>();

                // Body rows stop at the first blank line or the first line without "|". Cell
                // counts are not matched to the header.
                while (k < lines.size() &&
                        StringsKt.contains(StringsKt.trim(lines.get(k)).toString(), "|", false) &&
                        StringsKt.trim(lines.get(k)).toString().length() > 0)
                {
                    bodyRows.add(splitTableRow(lines.get(k)));
                    k++;
                }

                out.add(new Table(headerCells, bodyRows, alignments));

                // i jumps past the header, the delimiter and every body row.
                i = k;
            }
            else if ((match = taskItemPattern.matchEntire(line)) != null) {
                flushParagraph(paragraph, out);

                // The match ignores case, so "x" and "X" mean done and a space means open.
                boolean done = StringsKt.equals((String) ((List) match.getGroupValues()).get(1), "x", true);
                String taskText = StringsKt.trim((String) ((List) match.getGroupValues()).get(2)).toString();

                out.add(new Task(done, taskText));
                i++;
            }
            else if (!StringsKt.startsWith(line, "- ", false) && !StringsKt.startsWith(line, "* ", false) &&
                    !StringsKt.startsWith(line, "+ ", false) &&
                    !StringsKt.startsWith(line, "• ", false))
            {
                // Lines reaching here start with no unordered bullet marker. They are either an
                // ordered item or plain paragraph text. Task items were already taken above.
                MatchResult orderedMatch = orderedItemPattern.matchEntire(line);
                if (orderedMatch != null) {
                    flushParagraph(paragraph, out);
                    String marker = (String) ((List) orderedMatch.getGroupValues()).get(1);
                    String text = StringsKt.trim((String) ((List) orderedMatch.getGroupValues()).get(2)).toString();

                    // Try to parse a dependent asset reference on the next line (↳ ...).
                    Suggestion suggestion = null;
                    // One line of look-ahead. getOrNull yields null at the end of input, which
                    // leaves a plain ordered item.
                    String nextLine = (String) CollectionsKt.getOrNull(lines, i + 1);
                    String nextTrimmed =
                            nextLine != null
                                    ? StringsKt.trim(nextLine).toString()
                                    : null;

                    // A "↳" line right after an ordered item describes an asset for it. An empty
                    // spec after the arrow is ignored.
                    if (nextTrimmed != null && StringsKt.startsWith(nextTrimmed, "↳", false)) {
                        String spec = StringsKt.trim(StringsKt.removePrefix(StringsKt.trim(nextTrimmed).toString(), "↳")).toString();

                        if (spec.length() != 0) {
                            // title: prefer bold text from the item's text; else strip md
                            Pattern p2 = Pattern.compile("^\\*\\*(.+?)\\*\\*(.*)$");
                            String str = StringsKt.trim(text).toString();

                            MatchResult boldMatch;
                            Matcher matcher = p2.matcher(str);
                            if (!matcher.matches()) {
                                boldMatch = null;
                            }
                            else {
                                boldMatch = new Regex(matcher.pattern().pattern()).matchEntire(str);
                            }

                            String title = boldMatch != null
                                    ? (String) ((List) boldMatch.getGroupValues()).get(1)
                                    : null;
                            // Without a bold prefix, the whole item text with markdown stripped is
                            // the title, and there is no description.
                            if (title == null)
                                title = MarkdownRenderer.stripMarkdown(text);

                            String titleNorm = StringsKt.trim(title).toString();
                            // If the title is empty, no suggestion is made. The item becomes a
                            // BulletItem and the "↳" line is later read as paragraph text.
                            if (titleNorm.length() != 0) {
                                // description: rest after the bold title, without leading separators
                                String desc = boldMatch != null
                                        ? (String) ((List) boldMatch.getGroupValues()).get(2)
                                        : null;
                                if (desc != null) {
                                    desc = StringsKt.trim(desc).toString();
                                }
                                if (desc != null) {
                                    // separators: em dash, en dash, hyphen, colon, fullwidth colon
                                    desc = StringsKt.trim(StringsKt.trimStart(desc, '\u2014', '\u2013', '-', ':', '\uff1a')).toString();
                                }
                                String descNorm = desc != null
                                        ? desc
                                        : "";

                                // parse asset/source from spec (split by '←' if present)
                                String assetPart = spec;
                                String sourceLabel = null;
                                String sourceExternalUrl = null;
                                String sourceWikiTarget = null;

                                // Only the text after the first "←" is checked as a source. For
                                // example, "Widget ← [[Page]]" gives wiki target "Page" and asset
                                // "Widget".
                                int arrowIdx = StringsKt.indexOf(spec, "←", 0, false);
                                if (arrowIdx >= 0) {
                                    String right = StringsKt.trim(spec.substring(arrowIdx + 1)).toString();

                                    // try to extract [label](url)
                                    Pattern mdLink = Pattern.compile("^\\[([^\\]]+)\\]\\((https?://[^)]+)\\)$");
                                    Matcher matcher2 = mdLink.matcher(right);
                                    MatchResult linkMatch =
                                            !matcher2.matches()
                                                    ? null
                                                    : new Regex(matcher2.pattern().pattern()).matchEntire(right);

                                    // try to extract [[wikilink]]
                                    Pattern wikiLink = Pattern.compile("^\\[\\[([^\\]]+)\\]\\]$");
                                    Matcher matcher3 = wikiLink.matcher(right);
                                    MatchResult wikiMatch =
                                            !matcher3.matches()
                                                    ? null
                                                    : new Regex(matcher3.pattern().pattern()).matchEntire(right);

                                    // try to extract plain http(s) URL
                                    Pattern httpOnly = Pattern.compile("^(https?://\\S+)$");
                                    Matcher matcher4 = httpOnly.matcher(right);
                                    MatchResult urlMatch =
                                            !matcher4.matches()
                                                    ? null
                                                    : new Regex(matcher4.pattern().pattern()).matchEntire(right);

                                    // A wiki link wins over a markdown link, which wins over a
                                    // bare URL. If the right side matches none of them, assetPart
                                    // keeps the whole spec, arrow included.
                                    if (wikiMatch != null) {
                                        sourceWikiTarget = StringsKt.trim((String) ((List) wikiMatch.getGroupValues()).get(1)).toString();
                                        assetPart = StringsKt.trim(spec.substring(0, arrowIdx)).toString();
                                    }
                                    else if (linkMatch != null) {
                                        sourceLabel = StringsKt.trim((String) ((List) linkMatch.getGroupValues()).get(1)).toString();
                                        sourceExternalUrl = StringsKt.trim((String) ((List) linkMatch.getGroupValues()).get(2)).toString();
                                        assetPart = StringsKt.trim(spec.substring(0, arrowIdx)).toString();
                                    }
                                    else if (urlMatch != null) {
                                        sourceExternalUrl = StringsKt.trim((String) ((List) urlMatch.getGroupValues()).get(1)).toString();
                                        assetPart = StringsKt.trim(spec.substring(0, arrowIdx)).toString();
                                    }
                                }

                                // split "label — rest" on the first dash separator
                                Pattern splitMod = Pattern.compile("\\s*(?:——|—|--)\\s*");
                                // The split happens on the first "——", "—" or "--". A single
                                // hyphen is not a separator, so "Kit - pro" stays whole.
                                Matcher matcher5 = splitMod.matcher(assetPart);
                                MatchResult dashMatch =
                                        new Regex(matcher5.pattern().pattern()).find(assetPart, 0);

                                // source text: description and the rest joined by " · ", blanks skipped
                                String joinedSource;
                                if (dashMatch != null) {
                                    // A non-empty label before the dash replaces sourceLabel,
                                    // including one taken from a markdown link above.
                                    String labelCandidate = StringsKt.trim(assetPart.substring(0, dashMatch.getRange().getFirst())).toString();
                                    if (labelCandidate.length() > 0) {
                                        sourceLabel = labelCandidate;
                                    }

                                    String tail = StringsKt.trim(assetPart.substring(dashMatch.getRange().getLast() + 1)).toString();
                                    Iterable<?> candidates =
                                            CollectionsKt.listOf(new String[]{descNorm, tail});
                                    ArrayList<String> sourceParts = new ArrayList<>();
                                    for (Object candidate : candidates) {
                                        if (!StringsKt.isBlank((String) candidate)) {
                                            sourceParts.add((String) candidate);
                                        }
                                    }
                                    // The description and the text after the dash are joined with
                                    // " · ", skipping blanks. For example, "bar" and "ships free"
                                    // give "bar · ships free".
                                    joinedSource = CollectionsKt.joinToString(sourceParts, " · ", "", "", -1, "...", null);
                                }
                                else {
                                    // Without a dash, the whole asset part is joined after the
                                    // description instead.
                                    Iterable<?> candidates =
                                            CollectionsKt.listOf(new String[]{descNorm, assetPart});
                                    ArrayList<String> sourceParts = new ArrayList<>();
                                    for (Object candidate : candidates) {
                                        if (!StringsKt.isBlank((String) candidate)) {
                                            sourceParts.add((String) candidate);
                                        }
                                    }
                                    joinedSource = CollectionsKt.joinToString(sourceParts, " · ", "", "", -1, "...", null);
                                }

                                // The ordered marker is kept so the suggestion carries the item
                                // number.
                                suggestion = new Suggestion(
                                        titleNorm,
                                        joinedSource,
                                        sourceLabel,
                                        sourceExternalUrl,
                                        sourceWikiTarget,
                                        marker
                                );
                            }
                        }
                    }

                    if (suggestion != null) {
                        out.add(suggestion);
                        // Consumes both the item line and its "↳" line.
                        i += 2;
                    }
                    else {
                        // no asset reference: plain ordered item
                        out.add(new BulletItem(marker, text, true));
                        i++;
                    }
                }
                else {
                    // Text is buffered raw. flushParagraph later joins the buffered lines with
                    // "\n".
                    paragraph.add(raw);
                    i++;
                }
            }
            else {
                // Unordered bullet branch. Every accepted marker plus its space is two characters,
                // so drop(2) leaves only the item text.
                flushParagraph(paragraph, out);
                String text = StringsKt.trim(StringsKt.drop(line, 2)).toString();

                // "**title** — description [label](url)" becomes a suggestion.
                Suggestion suggestion = null;
                String text2 = text;

                // Needs a bold title, whitespace, an em dash, en dash or hyphen, whitespace, and
                // then a description.
                Pattern suggestionPattern = Pattern.compile("^\\*\\*(.+?)\\*\\*\\s+[—–-]\\s+(.+)$");
                Matcher matcher6 = suggestionPattern.matcher(text2);
                MatchResult boldWithDesc = !matcher6.matches() ?
                        null
                        :
                        new Regex(matcher6.pattern().pattern()).matchEntire(text2);

                if (boldWithDesc != null) {
                    String titleNorm2 = StringsKt.trim((String) ((List) boldWithDesc.getGroupValues()).get(1)).toString();
                    String desc3 = StringsKt.trim((String) ((List) boldWithDesc.getGroupValues()).get(2)).toString();

                    // Finds a link at the end of the description, optionally in parentheses, as in
                    // "**Foo** — fast lib ([Site](url))".
                    Pattern pattern2 = Pattern.compile("\\(?\\[([^\\]]+)\\]\\((https?://[^)]+)\\)\\)?\\s*$");
                    Matcher matcher7 = pattern2.matcher(desc3);
                    MatchResult linkMatch = new Regex(matcher7.pattern().pattern()).find(desc3, 0);

                    if (linkMatch != null) {
                        String sourceLabel = StringsKt.trim((String) ((List) linkMatch.getGroupValues()).get(1)).toString();

                        String sourceExternalUrl2 = StringsKt.trim((String) ((List) linkMatch.getGroupValues()).get(2)).toString();

                        // remove the matched link portion from the description
                        kotlin.ranges.IntRange range = linkMatch.getRange();
                        // getLast is inclusive, so adding one gives the exclusive end used to cut
                        // the link out.
                        int start = range.getFirst();
                        int end = range.getLast() + 1;

                        if (end < start) {
                            StringBuilder sb = new StringBuilder("End index (");

                            sb.append(end);
                            sb.append(") is less than start index (");
                            sb.append(start);
                            sb.append(").");

                            throw new IndexOutOfBoundsException(sb.toString());
                        }

                        // Rebuilds the description with the matched link portion removed.
                        Object objSubSequence = end == start
                                ? desc3.subSequence(0, desc3.length())
                                :
                                        new StringBuilder(desc3.length() - (end - start))
                                                .append(desc3, 0, start)
                                                .append(desc3, end, desc3.length());

                        String str2 = StringsKt.trim(objSubSequence.toString()).toString();

                        // Trailing separators left behind by the cut are trimmed, so "fast lib ·"
                        // becomes "fast lib".
                        String sourceText = StringsKt.trim(StringsKt.trimEnd(
                                str2, '·', '—', '–', '-', '(', ')')).toString();

                        // A title, some remaining description and a URL are all required.
                        // Otherwise the line falls back to a plain bullet.
                        if (titleNorm2.length() == 0 || sourceText.length() == 0 || sourceExternalUrl2.length() == 0) {
                            suggestion = null;
                        }
                        else {
                            // This form has no wiki target and no ordered marker.
                            suggestion = new Suggestion(titleNorm2, sourceText, sourceLabel, sourceExternalUrl2, null, null);
                        }
                    }
                }

                if (suggestion != null) {
                    out.add(suggestion);
                }
                else {
                    // Unordered bullets all get the "·" marker, whichever of -, *, + or • started
                    // the line.
                    out.add(new BulletItem("\u00b7", text, false));
                }

                // Bullets always occupy exactly one line.
                i++;
            }
        }

        // Emits a paragraph still open at the end of input.
        flushParagraph(paragraph, out);
        // Footnotes are returned apart from the blocks, in the order they were defined.
        return new ParsedMarkdownDoc(out, footnotes);
    }

    public static final void flushParagraph(ArrayList<String> paragraph, ArrayList out) {
        // Does nothing on an empty buffer. Clearing afterwards lets the same buffer start the next
        // paragraph.
        if (!paragraph.isEmpty()) {
            // Lines are kept apart with "\n". Merging soft-wrapped lines is done only by
            // joinParagraphLines.
            out.add(new Paragraph(CollectionsKt.joinToString(paragraph, "\n", "", "", -1, "...", null)));
            paragraph.clear();
        }
    }

    public static final ArrayList<String> splitTableRow(String line) {
        // At most one leading and one trailing pipe are removed, so "| a | b |" and "a|b" both
        // give ["a", "b"].
        String trimmed = StringsKt.trim(line).toString();
        String trimLeft = StringsKt.removePrefix(trimmed, "|");
        String trimRight = StringsKt.removeSuffix(trimLeft, "|");

        // Empty cells survive, so "|a||b|" gives ["a", "", "b"].
        List<String> stringParts = StringsKt.split(trimRight, new String[]{"|"}, false, 0);

        ArrayList<String> out = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(stringParts, 10)
        );
        for (String part : stringParts) {
            out.add(StringsKt.trim(part).toString());
        }
        return out;
    }

    /**
     * Remove YAML front matter (--- ... ---) at the very start of a markdown document.
     */
    public static String stripFrontMatter(String md) {
        // Normalize CRLF to LF
        String text = StringsKt.replace(md, "\r\n", "\n", false);

        // Front matter is recognized only when "---" is the very first line.
        if (!StringsKt.startsWith(text, "---\n", false)) {
            // The returned text is CRLF-normalized even when there is no front matter.
            return text;
        }

        // The search starts at index 4, past the opening line. If no "\n---\n" follows, the text
        // is returned unchanged.
        int end = StringsKt.indexOf(text, "\n---\n", 4, false);

        // Adding 5 skips the closing "\n---\n", and the blank lines after it are dropped. For
        // example, "---\ntitle: x\n---\n\nBody" gives "Body".
        return end < 0
                ? text
                :
                StringsKt.trimStart(
                        text.substring(end + 5),
                        '\n'
                );
    }
    // endregion
}
