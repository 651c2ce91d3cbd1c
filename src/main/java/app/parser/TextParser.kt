/*
 * Turns a TeX-style math string into an Expr tree by recursive descent, with every reader
 * advancing the shared index pos past what it consumed. parseExpression collects atoms until a
 * stop string, a bare closing brace or the end of input, and attaches any ^ and _ arguments that
 * follow each atom. parseAtom dispatches on the next character or command name and calls back into
 * parseGroup, parseArgument, parseDelimiter and readBracedText. Environments are cut out as
 * substrings, split into rows and cells by splitTopLevel, and each cell is parsed on its own
 * through MathSymbols.parseExpression. Missing arguments and unmatched closers are tolerated:
 * readers return empty TextRun nodes or stop at the end of input.
 */
package app.parser

import app.ui.Accent
import app.ui.AlignedRows
import app.ui.BigOperator
import app.ui.Delimited
import app.ui.Expr
import app.ui.Fraction
import app.ui.ItemRow
import app.ui.MathSymbols
import app.ui.Matrix2
import app.ui.Script
import app.ui.SqrtNode
import app.ui.TextRun

/**
 * The formula reader (kind 5 of the class that src/pending's TextParser.kt merges with other
 * readers): [buffer] holds the TeX text and [pos] the read index.
 */
class TextParser(
    @JvmField var buffer: Any?,
    @JvmField var pos: Int,
    @JvmField val kind: Int
) {

    /**
     * Every reader method casts buffer to String, so this constructor, or a String passed as
     * buffer, is what makes them usable.
     */
    constructor(text: String) : this(text, 0, 5)

    /**
     * Most readers call this first, so callers need not skip spaces between tokens themselves.
     */
    fun skipWhitespace() {
        val s = buffer as String
        while (pos < s.length && s[pos].isWhitespace()) pos++
    }

    /**
     * True when stop begins at index at, except that a stop ending in a letter must not be
     * followed by another letter: "\right" matches in "\right)" but not in "\rightarrow", which
     * then stays part of the body.
     */
    private fun matchesStop(s: String, stop: String, at: Int): Boolean =
        s.startsWith(stop, at) && !(stop.isNotEmpty() && stop.last().isLetter() &&
            at + stop.length < s.length && s[at + stop.length].isLetter())

    /**
     * Returns the index of the \end{name} that closes the body starting at from, counting nested
     * \begin{name} of the same name only; for "a\begin{x}b\end{x}c\end{x}" the first \end{x}
     * lowers depth from 1 to 0 and the second is returned, and -1 means no closer exists.
     */
    private fun findEnvEnd(s: String, name: String, from: Int): Int {
        val beginMarker = "\\begin{$name}"
        val endMarker = "\\end{$name}"
        var depth = 0
        var i = from
        while (i < s.length) {
            if (s.startsWith(beginMarker, i)) {
                depth++
                i += beginMarker.length
            } else if (s.startsWith(endMarker, i)) {
                if (depth == 0) return i
                depth--
                i += endMarker.length
            } else i++
        }
        return -1
    }


    /**
     * Reads the operand of ^ or _: a braced group, or else one atom, so x^10 raises to 10 because
     * a digit run is a single atom, while x^ab raises only a.
     */
    fun parseArgument(): Expr {
        skipWhitespace()
        val s = buffer as String
        // At the end of input an empty run is returned, so callers always receive a node.
        if (pos >= s.length) return TextRun("", 12, false)
        return if (s[pos] == '{') parseGroup() else parseAtom() ?: TextRun("", 12, false)
    }

    /**
     * Parses a { ... } body with "}" as the only stop and consumes the closing brace if present,
     * so an unclosed group ends at the end of input; without a leading brace it reads a single
     * atom like parseArgument.
     */
    fun parseGroup(): Expr {
        skipWhitespace()
        val s = buffer as String
        if (pos >= s.length) return TextRun("", 12, false)
        if (s[pos] != '{') return parseAtom() ?: TextRun("", 12, false)
        // consume '{'
        pos++
        val expr = parseExpression(setOf("}"))
        if (pos < s.length && s[pos] == '}') pos++
        return expr
    }

    /**
     * stopCommands may be null, leaving only the end of input or a bare "}" to end the row; the
     * result is an empty run for no items, the lone item for one, and an ItemRow otherwise.
     */
    fun parseExpression(stopCommands: Set<String>?): Expr {
        val s = buffer as String
        val items = ArrayList<Expr>()
        while (pos < s.length) {
            skipWhitespace()
            if (pos >= s.length) break
            if (stopCommands != null && stopCommands.any { matchesStop(s, it, pos) }) break
            if (s[pos] == '}') break
            // parseAtom returns null only when nothing but whitespace remains, so this break
            // agrees with the loop guard.
            val atom = parseAtom() ?: break

            // check superscript / subscript
            var sup: Expr? = null
            var sub: Expr? = null
            // Scripts may repeat in any order and the last of each kind wins: x_1_2 keeps 2 as the
            // subscript.
            while (true) {
                skipWhitespace()
                if (pos >= s.length) break
                val c = s[pos]
                if (c == '^') {
                    pos++
                    sup = parseArgument()
                } else if (c == '_') {
                    pos++
                    sub = parseArgument()
                } else break
            }

            if (sup != null || sub != null) {
                // Scripts on a big operator become its limits, and a side that was not given keeps
                // the limit the operator already had.
                if (atom is BigOperator) {
                    items.add(BigOperator(
                        atom.symbol,
                        sub ?: atom.lower,
                        sup ?: atom.upper,
                        atom.isIntegral))
                } else {
                    items.add(Script(atom, sup, sub))
                }
            } else {
                items.add(atom)
            }
        }
        return when (items.size) {
            0 -> TextRun("", 12, false)
            1 -> items[0]
            else -> ItemRow(items)
        }
    }

    /**
     * Reads one delimiter after \left or \right: "." and unknown names give an empty string, an
     * escaped non-letter such as \{ gives the character itself with \| as the double bar, and any
     * other single character is returned as is.
     */
    fun parseDelimiter(): String {
        skipWhitespace()
        val s = buffer as String
        if (pos >= s.length) return ""
        if (s[pos] == '.') {
            pos++
            return ""
        }
        if (s[pos] == '\\') {
            pos++
            if (pos >= s.length) return ""

            val c = s[pos]
            if (!c.isLetter()) {
                pos++
                return when (c) {
                    '|' -> "\u2016"
                    else -> c.toString()
                }
            }
            // A named delimiter consumes letters only, so \langle maps to the angle bracket and an
            // unknown name such as \foo gives an empty string.
            val start = pos
            while (pos < s.length && s[pos].isLetter()) pos++
            return when (s.substring(start, pos)) {
                "langle" -> "\u27E8"; "rangle" -> "\u27E9"; "lfloor" -> "\u230A"
                "rfloor" -> "\u230B"; "lceil" -> "\u2308"; "rceil" -> "\u2309"
                "vert" -> "|"; "Vert" -> "\u2016"
                else -> ""
            }
        }
        return s[pos++].toString()
    }

    /**
     * Returns the raw text between an opening brace and its match without parsing it, counting
     * nested braces and skipping the character after each backslash so \} does not close;
     * "{a{b}c}" yields "a{b}c", and with no leading brace it returns an empty string and consumes
     * nothing.
     */
    fun readBracedText(): String {
        skipWhitespace()
        val s = buffer as String
        if (pos >= s.length || s[pos] != '{') return ""
        pos++
        val start = pos
        var depth = 1
        while (pos < s.length && depth > 0) {
            when (s[pos]) {
                '{' -> { depth++; pos++ }
                '}' -> { depth--; if (depth > 0) pos++ }
                '\\' -> pos += 2
                else -> pos++
            }
        }
        // A backslash as the last character steps pos to length + 1, so the end index is clamped
        // before taking the substring.
        val text = s.substring(start, if (pos > s.length) s.length else pos)
        if (pos < s.length && s[pos] == '}') pos++
        return text
    }

    /**
     * Reads one unit: commands dispatch by name, signs get padding spaces, digits gather into one
     * number, each letter becomes its own italic run, and any other character passes through as
     * plain text.
     */
    fun parseAtom(): Expr? {
        skipWhitespace()
        val s = buffer as String
        if (pos >= s.length) return null

        return when {
            // Braced group
            s[pos] == '{' -> parseGroup()

            // Command
            s[pos] == '\\' -> {
                pos++
                if (pos >= s.length) return TextRun("", 12, false)

                val c = s[pos]
                // A backslash before a non-letter is a one-character control symbol; the spacing
                // symbols and \\ become a single space and \! an empty run.
                if (!c.isLetter()) {
                    pos++
                    val sym = when (c) {
                        '{' -> "{"; '}' -> "}"; ',' -> " "; ';' -> " "; ':' -> " "
                        ' ' -> " "; '!' -> ""; '\\' -> " "
                        '|' -> "\u2016"
                        else -> c.toString()
                    }
                    return TextRun(sym, 12, false)
                }

                val cmdStart = pos
                while (pos < s.length && s[pos].isLetter()) pos++
                val cmd = s.substring(cmdStart, pos)

                when {
                    // Sizing and style commands take no argument and give an empty run, so in
                    // \big( the ( is read as the next atom.
                    cmd in "limits nolimits displaystyle textstyle scriptstyle big Big bigg Bigg".split(' ') -> TextRun("", 12, false)

                    // dfrac and tfrac build the same node as frac, with true as the third
                    // argument, where binomials pass false.
                    cmd == "frac" || cmd == "dfrac" || cmd == "tfrac" -> {
                        val one = parseGroup()
                        val two = parseGroup()
                        Fraction(one, two, true)
                    }

                    // A binomial is a Fraction with false as third argument wrapped in
                    // parentheses.
                    cmd == "binom" || cmd == "dbinom" -> {
                        val top = parseGroup()
                        val bot = parseGroup()
                        Delimited(
                            "(",
                            ")",
                            Fraction(
                                top,
                                bot,
                                false
                            )
                        )
                    }

                    cmd == "sqrt" -> {
                        skipWhitespace()
                        var idx: Expr? = null
                        // An optional [index] is parsed up to "]" before the radicand, so
                        // \sqrt[3]{x} gives index 3 and operand x; a "]" inside braces belongs to
                        // the inner group and does not end the index.
                        if (pos < s.length && s[pos] == '[') {
                            pos++
                            idx = parseExpression(setOf("]"))
                            if (pos < s.length && s[pos] == ']') pos++
                        }
                        val operand = parseGroup()
                        SqrtNode(idx, operand)
                    }

                    // These commands keep their argument verbatim, so spaces and symbols inside
                    // are not parsed as math.
                    cmd == "mathrm" || cmd == "textrm" ||
                    cmd == "operatorname" || cmd == "text" -> {
                        TextRun(readBracedText(), 12, false)
                    }

                    cmd == "mathbf" || cmd == "bm" || cmd == "boldsymbol" -> {
                        TextRun(readBracedText(), 8, false)
                    }

                    // Characters missing from BLACKBOARD_MAP pass through unchanged.
                    cmd == "mathbb" -> {
                        val text = readBracedText()
                        val mapped = text.map { MathSymbols.BLACKBOARD_MAP[it] ?: it.toString() }.joinToString("")
                        TextRun(mapped, 8, false)
                    }

                    cmd == "mathcal" || cmd == "mathscr" -> {
                        TextRun(readBracedText(), 12, true)
                    }

                    // widehat and widetilde reuse the accent names hat and tilde; every other
                    // accent passes its own command name.
                    cmd in MathSymbols.ACCENT_COMMANDS -> {
                        val operand = parseGroup()
                        Accent(when(cmd){
                            "widehat"->"hat";"widetilde"->"tilde";else->cmd
                        }, operand)
                    }

                    // The body ends at the first "\right" not followed by a letter, and a nested
                    // \left consumes its own \right first; pos += 6 skips the six characters of
                    // "\right", and without one close stays empty.
                    cmd == "left" -> {
                        val open = parseDelimiter()
                        val content = parseExpression(setOf("\\right"))
                        var close = ""
                        if (s.startsWith("\\right", pos)) {
                            pos += 6
                            close = parseDelimiter()
                        }
                        Delimited(open, close, content)
                    }

                    // The body runs up to the matching "\end{name}", skipping nested ones of the
                    // same name. Without one it takes the rest of the input.
                    cmd == "begin" -> {
                        // The name is read as raw text so that letters such as those in pmatrix
                        // are not parsed as italic atoms.
                        val envName = readBracedText().trim()
                        val endMarker = "\\end{$envName}"

                        val endIdx = findEnvEnd(s, envName, pos)
                        val inner: String
                        if (endIdx >= 0) {
                            inner = s.substring(pos, endIdx)
                            pos = endIdx + endMarker.length
                        } else {
                            inner = s.substring(pos)
                            pos = s.length
                        }

                        // rows split on "\\", empty rows dropped, cells split on "&"
                        val rows = splitTopLevel(inner, "\\\\").map { it.trim() }.filter { it.isNotEmpty() }.map { row ->
                            splitTopLevel(row, "&").map { cell ->
                                MathSymbols.parseExpression(cell.trim())
                            }
                        }

                        // Matrix names choose their bracket strings, cases gets only a left brace,
                        // and any other environment name becomes AlignedRows.
                        when (envName) {
                            "pmatrix"   -> Matrix2("(", ")", ArrayList(rows))
                            "bmatrix"   -> Matrix2("[", "]", ArrayList(rows))
                            "vmatrix"   -> Matrix2("|", "|", ArrayList(rows))
                            "Vmatrix"   -> Matrix2("\u2016", "\u2016", ArrayList(rows))
                            "Bmatrix"   -> Matrix2("{", "}", ArrayList(rows))
                            "matrix", "smallmatrix" -> Matrix2("", "", ArrayList(rows))
                            "cases", "dcases" -> Matrix2("{", "", ArrayList(rows))
                            else        -> AlignedRows(ArrayList(rows))
                        }
                    }

                    // Big operators start with no limits; parseExpression fills them from a
                    // following ^ or _.
                    MathSymbols.BIG_OPERATOR_MAP.containsKey(cmd) -> {
                        val (sym, intgl) = MathSymbols.BIG_OPERATOR_MAP[cmd]!!
                        BigOperator(sym, null, null, intgl)
                    }

                    // SYMBOL_MAP supplies the glyph and whether it is italic; a command found in
                    // neither map falls through to a run of its bare name, so \foo shows foo.
                    MathSymbols.SYMBOL_MAP.containsKey(cmd) -> {
                        val (sym, italic) = MathSymbols.SYMBOL_MAP[cmd]!!
                        TextRun(sym, 12, italic)
                    }

                    else -> TextRun(cmd, 12, false)
                }
            }

            // A hyphen is shown as the minus sign with a space on each side.
            s[pos] == '-' -> {
                pos++
                TextRun(" \u2212 ", 12, false)
            }

            // pos has already moved on, so s[pos-1] is the sign just read.
            s[pos] == '+' || s[pos] == '=' || s[pos] == '<' || s[pos] == '>' -> {
                pos++
                TextRun(" ${s[pos-1]} ", 12, false)
            }

            // Commas and semicolons get a space after them only.
            s[pos] == ',' || s[pos] == ';' -> {
                pos++
                TextRun("${s[pos-1]} ", 12, false)
            }

            // Digits and dots form one token, so 3.14, and also 1.2.3, stay a single run.
            s[pos].isDigit() -> {
                val start = pos
                while (pos < s.length && (s[pos].isDigit() || s[pos] == '.')) pos++
                TextRun(s.substring(start, pos), 12, false)
            }

            // Letters are read one at a time, so ab becomes two italic runs.
            s[pos].isLetter() -> {
                TextRun("${s[pos++]}", 12, true)
            }

            else -> {
                TextRun("${s[pos++]}", 12, false)
            }
        }
    }

    companion object {
        /**
         * Splits s on delim only outside braces and outside any \begin ... \end pair; "a&{b&c}&d"
         * on "&" gives a, {b&c} and d. The piece after the last delimiter is always added, so an
         * empty string gives one empty piece, and the depths are held at 0 or more so stray
         * closers do not stop later splits.
         */
        @JvmStatic
        fun splitTopLevel(s: String, delim: String): ArrayList<String> {
            val result = ArrayList<String>()
            var braceDepth = 0
            var envDepth = 0
            var start = 0
            var i = 0
            while (i < s.length) {
                // Only the \begin{ and \end{ prefixes are skipped here; envDepth keeps a "\\"
                // inside an inner matrix from splitting the outer row.
                if (s.startsWith("\\begin{", i)) { envDepth++ ; i += 7 ; continue }
                if (s.startsWith("\\end{", i)) { envDepth--; if (envDepth<0) envDepth=0; i += 5 ; continue }
                when (s[i]) {
                    '{' -> { braceDepth++ }
                    '}' -> { braceDepth--; if (braceDepth<0) braceDepth=0 }
                    else -> {
                        if (braceDepth == 0 && envDepth == 0 && s.startsWith(delim, i)) {
                            result.add(s.substring(start, i))
                            start = i + delim.length
                            i = start
                            continue
                        }
                    }
                }
                i++
            }
            result.add(s.substring(start))
            return result
        }
    }
}
