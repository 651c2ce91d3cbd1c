package app.parser

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.Xml
import app.compose.DurationTween
import app.compose.Path2
import app.compose.PathBuilder
import app.compose.Transformable
import app.resources.ColorStateListParser
import app.resources.GradientStops
import app.resources.attrs.ThemeAttrs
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
import app.util.isSpace
import com.google.firebase.messaging.w_2
import java.io.IOException
import json.JsonLiteral
import json.JsonSource
import json.internal.CharArrayPool
import json.internal.JsonErrors
import json.internal.JsonReader
import json.internal.PoolConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.xmlpull.v1.XmlPullParserException

/**
 * buffer is untyped and each method casts it to the type it expects. Calling a method meant for
 * another kind throws ClassCastException. As constructed here, kind 2 wraps a JsonReader with pos
 * as nesting depth, kind 5 a String with pos as read index, and kind 3 comes from inflateGradient.
 * Only kind 1 renders its CharArray in toString.
 */
class TextParser(
    @JvmField var buffer: Any?,
    @JvmField var pos: Int,
    @JvmField val kind: Int
) : Transformable {

    constructor(durationMillis: Int, easing: PathBuilder) :
        this(w_2(DurationTween(durationMillis, easing)), durationMillis, 4)

    constructor(source: JsonSource, reader: JsonReader) : this(reader, 0, 2)

    constructor(text: String) : this(text, 0, 5)

    constructor(kind: Int) : this(null, 0, kind)

    /**
     * The array grows once it is not strictly larger than the needed size, to at least double
     * oldSize. With size 16 and oldSize 10, adding 20 gives a new size of 30, and adding 3 (needed
     * 13) keeps 16.
     */
    fun ensureCapacity(oldSize: Int, addCount: Int) {
        val arr = buffer as CharArray
        val needed = oldSize + addCount
        if (arr.size <= needed) {
            buffer = arr.copyOf(maxOf(needed, oldSize * 2))
        }
    }

    fun append(s: String) {
        // An empty string returns before any reallocation.
        if (s.isEmpty()) return
        ensureCapacity(pos, s.length)
        s.toCharArray(buffer as CharArray, pos, 0, s.length)
        pos += s.length
    }

    /**
     * The buffer goes back to the shared pool only while the pool total stays under capacityLimit,
     * otherwise it is left for GC. The total and the deque change under one lock. buffer is not
     * cleared here.
     */
    fun recycle() {
        (buffer as CharArray).let { ourBuffer ->
            synchronized(CharArrayPool) {
                val poolSize = CharArrayPool.totalSize
                // For example, a pool of 900, a buffer of 128 and a limit of 1024 give 1028, which
                // is not below 1024, so the buffer is not pooled.
                if (poolSize + ourBuffer.size < PoolConfig.capacityLimit) {
                    CharArrayPool.totalSize = poolSize + ourBuffer.size
                    CharArrayPool.buffers.addLast(ourBuffer)
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> String(buffer as CharArray, 0, pos)
            else -> super.toString()
        }
    }

    override fun findPrevious(x: Long, p0: Path2, p1: Path2, p2: Path2) =
        (buffer as w_2).c(x, p0, p1, p2)

    override fun findNext(x: Long, p0: Path2, p1: Path2, p2: Path2) =
        (buffer as w_2).g(x, p0, p1, p2)

    override fun getTotalMicros(p0: Path2, p1: Path2, p2: Path2) = pos*1000000L

    /**
     * Duplicates are skipped by a linear scan. On growth the size doubles, to at least pos + 1.
     */
    fun addUnique(value: Long) {
        if (!contains(value)) {
            var array = buffer as LongArray
            if (pos >= array.size) {
                val newArray = array.copyOf(maxOf(pos + 1, array.size * 2))
                array = newArray
                buffer = newArray
            }
            array[pos] = value
            if (pos >= pos) pos++
        }
    }
    /**
     * Only the first match is removed, and later entries shift left to keep order. The old last
     * slot keeps a stale copy beyond pos. A missing value changes nothing.
     */
    fun removeValue(value: Long) {
        val arr = buffer as LongArray
        for (i in 0 until pos) {
            if (value == arr[i]) {
                for (j in i until pos - 1) {
                    arr[j] = arr[j + 1]
                }
                pos--
                return
            }
        }
    }
    /**
     * Only the first pos entries count, because slots past pos may hold stale values.
     */
    fun contains(value: Long): Boolean {
        val arr = buffer as LongArray
        for (i in 0 until pos) {
            if (arr[i] == value) return true
        }
        return false
    }
    fun skipWhitespace() {
        val s = buffer as String
        while (pos < s.length && isSpace(s[pos])) pos++
    }


    /**
     * This reads a braced group or one atom. "x^ab" puts only "a" in the superscript, while "x^10"
     * takes the whole digit run. An empty result becomes an empty run rather than null.
     */
    fun parseArgument(): Expr {
        skipWhitespace()
        val s = buffer as String
        if (pos >= s.length) return TextRun("", 12, false)
        return if (s[pos] == '{') parseGroup() else parseAtom() ?: TextRun("", 12, false)
    }

    /**
     * Without a brace only one atom is read. So "\frac12" takes the whole digit run "12" as
     * numerator and an empty denominator.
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
     * Parsing stops at the end of input, at any stop string at pos, or at an unmatched '}', which
     * is left for the caller. It also stops when no atom can be read. No items gives an empty run,
     * one item is returned unwrapped, and more items give an ItemRow.
     */
    fun parseExpression(stopCommands: Set<String>?): Expr {
        val s = buffer as String
        val items = mutableListOf<Expr>()
        while (pos < s.length) {
            skipWhitespace()
            if (pos >= s.length) break
            if (stopCommands != null && stopCommands.any { s.startsWith(it, pos) }) break
            if (s[pos] == '}') break
            val atom = parseAtom() ?: break

            // check superscript / subscript
            var sup: Expr? = null
            var sub: Expr? = null
            // Any number of scripts is accepted and later ones overwrite earlier ones. "x^a^b"
            // keeps b, and "x_i^2" equals "x^2_i".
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
                // On a big operator, scripts become its limits. A limit that is not given keeps
                // the operator's existing one.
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
     * "." yields an empty delimiter, as do an unknown name and the end of input. "\|" maps to a
     * double bar. Anything else is taken as one character.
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
     * This returns the raw text between matching braces, keeping inner braces, so "{a{b}c}" gives
     * "a{b}c". A backslash skips the next character, so "\}" does not close the group. Without an
     * opening brace it returns "" and consumes nothing.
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
        // A trailing backslash can move pos past the end, so the end index is clamped.
        val text = s.substring(start, if (pos > s.length) s.length else pos)
        if (pos < s.length && s[pos] == '}') pos++
        return text
    }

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

                // The command name is the longest letter run, so "\alpha2" reads "alpha" followed
                // by the number 2.
                val cmdStart = pos
                while (pos < s.length && s[pos].isLetter()) pos++
                val cmd = s.substring(cmdStart, pos)

                when {
                    // Style and sizing commands produce an empty run. A delimiter after "\big" is
                    // then parsed as the next atom.
                    cmd in "limits nolimits displaystyle textstyle scriptstyle big Big bigg Bigg".split(' ') -> TextRun("", 12, false)

                    cmd == "frac" || cmd == "dfrac" || cmd == "tfrac" -> {
                        val one = parseGroup()
                        val two = parseGroup()
                        Fraction(one, two, true)
                    }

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
                        if (pos < s.length && s[pos] == '[') {
                            pos++
                            idx = parseExpression(setOf("]"))
                            if (pos < s.length && s[pos] == ']') pos++
                        }
                        val operand = parseGroup()
                        SqrtNode(idx, operand)
                    }

                    // The argument is kept as raw text, so "\text{a^2}" shows "a^2" literally.
                    cmd == "mathrm" || cmd == "textrm" ||
                    cmd == "operatorname" || cmd == "text" -> {
                        TextRun(readBracedText(), 12, false)
                    }

                    cmd == "mathbf" || cmd == "bm" || cmd == "boldsymbol" -> {
                        TextRun(readBracedText(), 8, false)
                    }

                    cmd == "mathbb" -> {
                        val text = readBracedText()
                        // Characters missing from the map are kept unchanged.
                        val mapped = text.map { MathSymbols.BLACKBOARD_MAP[it] ?: it.toString() }.joinToString("")
                        TextRun(mapped, 8, false)
                    }

                    cmd == "mathcal" || cmd == "mathscr" -> {
                        TextRun(readBracedText(), 12, true)
                    }

                    cmd in MathSymbols.ACCENT_COMMANDS -> {
                        val operand = parseGroup()
                        Accent(when(cmd){
                            "widehat"->"hat";"widetilde"->"tilde";else->cmd
                        }, operand)
                    }

                    // The content stops at the literal "\right". If it is absent the closing
                    // delimiter stays empty.
                    cmd == "left" -> {
                        val open = parseDelimiter()
                        val content = parseExpression(setOf("\\right"))
                        var close = ""
                        if (s.startsWith("\\right", pos)) {
                            // 6 is the length of "\right".
                            pos += 6
                            close = parseDelimiter()
                        }
                        Delimited(open, close, content)
                    }

                    // The body runs up to the first "\end{name}" found by plain search. Without
                    // one it takes the rest of the input.
                    cmd == "begin" -> {
                        val envName = readBracedText().trim()
                        val endMarker = "\\end{$envName}"

                        val endIdx = s.indexOf(endMarker, pos)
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
                                MathSymbols.parse(cell.trim())
                            }
                        }

                        // Unknown environment names fall back to AlignedRows.
                        when (envName) {
                            "pmatrix"   -> Matrix2("(", ")", rows)
                            "bmatrix"   -> Matrix2("[", "]", rows)
                            "vmatrix"   -> Matrix2("|", "|", rows)
                            "Vmatrix"   -> Matrix2("\u2016", "\u2016", rows)
                            "Bmatrix"   -> Matrix2("{", "}", rows)
                            "matrix", "smallmatrix" -> Matrix2("", "", rows)
                            "cases", "dcases" -> Matrix2("{", "", rows)
                            else        -> AlignedRows(rows)
                        }
                    }

                    // This is checked before SYMBOL_MAP, so a name in both maps becomes a
                    // BigOperator. Unknown commands are shown as their name.
                    MathSymbols.BIG_OPERATOR_MAP.containsKey(cmd) -> {
                        val (sym, intgl) = MathSymbols.BIG_OPERATOR_MAP[cmd]!!
                        BigOperator(sym, null, null, intgl)
                    }

                    MathSymbols.SYMBOL_MAP.containsKey(cmd) -> {
                        val (sym, italic) = MathSymbols.SYMBOL_MAP[cmd]!!
                        TextRun(sym, 12, italic)
                    }

                    else -> TextRun(cmd, 12, false)
                }
            }

            s[pos] == '-' -> {
                pos++
                TextRun(" \u2212 ", 12, false)
            }

            s[pos] == '+' || s[pos] == '=' || s[pos] == '<' || s[pos] == '>' -> {
                pos++
                TextRun(" ${s[pos-1]} ", 12, false)
            }

            s[pos] == ',' || s[pos] == ';' -> {
                pos++
                TextRun("${s[pos-1]} ", 12, false)
            }

            // Dots are part of the run, so "3.14" and "1.2.3" each stay one run.
            s[pos].isDigit() -> {
                val start = pos
                while (pos < s.length && (s[pos].isDigit() || s[pos] == '.')) pos++
                TextRun(s.substring(start, pos), 12, false)
            }

            // One letter per run, so "ab" gives two italic runs.
            s[pos].isLetter() -> {
                TextRun("${s[pos++]}", 12, true)
            }

            else -> {
                TextRun("${s[pos++]}", 12, false)
            }
        }
    }

    fun readElement(): JsonElement {
        val lexer = buffer as JsonReader
        val token = lexer.peekToken()
        if (token.toInt() == 1) return readPrimitive(true)
        if (token.toInt() == 0) return readPrimitive(false)
        if (token.toInt() == 6) {
            val element: JsonElement
            // nesting depth 200 switches to a deep-recursive read
            if (++pos != 200) {
                var last = lexer.consumeToken(6).toInt()
                if (lexer.peekToken().toInt() == 4)
                    lexer.fail("Unexpected leading comma")
                val map = LinkedHashMap<String, JsonElement>()
                while (lexer.canConsumeValue()) {
                    val key = lexer.readQuotedString()
                    lexer.consumeToken(5) // colon
                    map[key] = readElement()
                    last = lexer.nextToken().toInt()
                    if (last == 4) continue
                    if (last != 7) lexer.fail("Expected end of the object or comma")
                    break
                }
                if (last == 6) lexer.consumeToken(7)
                else if (last == 4) JsonErrors.trailingComma(lexer, "object")
                element = JsonObject(map)
            } else {
                element = DeepRecursiveFunction<Unit, JsonElement> { readObject() }.invoke(Unit)
            }
            pos--
            return element
        }
        if (token.toInt() != 8)
            lexer.fail("Cannot read Json element because of unexpected " + JsonErrors.tokenDescription(token))
        return readArray()
    }

    fun readArray(): JsonArray {
        val lexer = buffer as JsonReader
        var last = lexer.nextToken().toInt()
        if (lexer.peekToken().toInt() == 4)
            lexer.fail("Unexpected leading comma")
        val list = ArrayList<JsonElement>()
        while (lexer.canConsumeValue()) {
            list.add(readElement())
            last = lexer.nextToken().toInt()
            if (last != 4 && last != 9)
                lexer.fail("Expected end of the array or comma", lexer.position)
        }
        if (last == 8) lexer.consumeToken(9)
        else if (last == 4) JsonErrors.trailingComma(lexer, "array")
        return JsonArray(list)
    }

    /**
     * Only an unquoted "null" becomes JsonNull. A quoted "null" stays a string literal.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val lexer = buffer as JsonReader
        val content = if (!isString) lexer.readUnquotedString() else lexer.readQuotedString()
        if (!isString && content == "null") return JsonNull
        return JsonLiteral(content, isString)
    }

    suspend fun DeepRecursiveScope<Unit, JsonElement>.readObject(): JsonObject {
        val lexer = buffer as JsonReader
        var e = lexer.consumeToken(6).toInt()
        if (lexer.peekToken().toInt() == 4)
            lexer.fail("Unexpected leading comma")
        val result = LinkedHashMap<String, JsonElement>()
        while (lexer.canConsumeValue()) {
            val key = lexer.readQuotedString()
            lexer.consumeToken(5) // colon
            result[key] = callRecursive(Unit)
            e = lexer.nextToken().toInt()
            if (e == 4) continue
            if (e != 7) lexer.fail("Expected end of the object or comma")
            break
        }
        if (e == 6) lexer.consumeToken(7)
        else if (e == 4) JsonErrors.trailingComma(lexer, "object")
        return JsonObject(result)
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        @JvmStatic
        fun splitTopLevel(s: String, delim: String): ArrayList<String> {
            val result = ArrayList<String>()
            var braceDepth = 0
            var envDepth = 0
            var start = 0
            var i = 0
            while (i < s.length) {
                // Skipping the seven characters of "\begin{" means its '{' is never counted as a
                // brace.
                if (s.startsWith("\\begin{", i)) { envDepth++ ; i += 7 ; continue }
                // The '}' that closes "\begin{name}" or "\end{name}" is not skipped, so it
                // decrements braceDepth. Clamping at zero keeps that from going negative and
                // hiding later delimiters.
                if (s.startsWith("\\end{", i)) { envDepth--; if (envDepth<0) envDepth=0; i += 5 ; continue }
                when (s[i]) {
                    '{' -> { braceDepth++ }
                    '}' -> { braceDepth--; if (braceDepth<0) braceDepth=0 }
                    else -> {
                        // A delimiter splits only when it is outside braces and nested
                        // environments. Inner matrices therefore keep their own "&" and "\\"
                        // inside one cell.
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
            // The remainder is always added, so "" gives [""] and "a&" gives ["a", ""].
            result.add(s.substring(start))
            return result
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflateGradient(
            r: Resources, resId: Int, theme: Resources.Theme?
        ): TextParser {
            val parser = r.getXml(resId)
            val attrs = Xml.asAttributeSet(parser)

            var type: Int
            do {
                // 2 is START_TAG and 1 is END_DOCUMENT.
                type = parser.next()
            } while (type != 2 && type != 1) // until a start tag or the end of the document

            if (type != 2)
                throw XmlPullParserException("No start tag found")

            val name = parser.name

            // A selector yields kind 3 with a null buffer and its default color in pos. A gradient
            // yields kind 3 holding a Shader. Any other tag throws.
            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(
                        "${parser.positionDescription}: " +
                                "unsupported complex color tag $name"
                    )
                }
                val csl =
                    ColorStateListParser.parse(r, parser, attrs,theme)
                return TextParser(null, csl.defaultColor, 3)
            }

            val tagName = parser.name
            if (tagName != "gradient")
                throw XmlPullParserException("${parser.positionDescription}: invalid gradient color tag $tagName")

            val array = if (theme == null) r.obtainAttributes(attrs, ThemeAttrs.GRADIENT_COLOR)
            else theme.obtainStyledAttributes(attrs, ThemeAttrs.GRADIENT_COLOR, 0, 0)
            // Each value is read only when the attribute appears in the android namespace.
            // Otherwise it is 0.
            val startX = if (parser.getAttributeValue(ANDROID_NS, "startX") != null) array.getFloat(8, 0f) else 0f
            val startY = if (parser.getAttributeValue(ANDROID_NS, "startY") != null) array.getFloat(9, 0f) else 0f
            val endX = if (parser.getAttributeValue(ANDROID_NS, "endX") != null) array.getFloat(10, 0f) else 0f
            val endY = if (parser.getAttributeValue(ANDROID_NS, "endY") != null) array.getFloat(11, 0f) else 0f
            val centerX = if (parser.getAttributeValue(ANDROID_NS, "centerX") != null) array.getFloat(3, 0f) else 0f
            val centerY = if (parser.getAttributeValue(ANDROID_NS, "centerY") != null) array.getFloat(4, 0f) else 0f
            val gradientType = if (parser.getAttributeValue(ANDROID_NS, "type") != null) array.getInt(2, 0) else 0
            val startColor = if (parser.getAttributeValue(ANDROID_NS, "startColor") != null) array.getColor(0, 0) else 0
            val hasCenterColor = parser.getAttributeValue(ANDROID_NS, "centerColor") != null
            val centerColor = if (parser.getAttributeValue(ANDROID_NS, "centerColor") != null) array.getColor(7, 0) else 0
            val endColor = if (parser.getAttributeValue(ANDROID_NS, "endColor") != null) array.getColor(1, 0) else 0
            val tileMode = if (parser.getAttributeValue(ANDROID_NS, "tileMode") != null) array.getInt(6, 0) else 0
            val radius = if (parser.getAttributeValue(ANDROID_NS, "gradientRadius") != null) array.getFloat(5, 0f) else 0f
            array.recycle()

            val innerDepth = parser.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val next = parser.next()
                if (next == 1) break
                val depth = parser.depth
                // The gradient's own end tag is the END_TAG shallower than its children, and it
                // ends the loop.
                if (depth < innerDepth && next == 3) break
                if (next == 2 && depth <= innerDepth && parser.name == "item") {
                    val itemArray = if (theme == null) r.obtainAttributes(attrs, ThemeAttrs.GRADIENT_COLOR_ITEM)
                    else theme.obtainStyledAttributes(attrs, ThemeAttrs.GRADIENT_COLOR_ITEM, 0, 0)
                    val hasColor = itemArray.hasValue(0)
                    val hasOffset = itemArray.hasValue(1)
                    // Every item needs both a color and an offset.
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            "${parser.positionDescription}: <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        )
                    }
                    val itemColor = itemArray.getColor(0, 0)
                    val offset = itemArray.getFloat(1, 0f)
                    itemArray.recycle()
                    colors.add(itemColor)
                    offsets.add(offset)
                }
            }

            // Item stops replace the start, center and end colors entirely. The center color is
            // used only when that attribute is present.
            var stops: GradientStops? = if (colors.size > 0) GradientStops(colors, offsets) else null
            if (stops == null) {
                stops = if (hasCenterColor) GradientStops(startColor, centerColor, endColor)
                else GradientStops(startColor, endColor)
            }
            val stopColors = stops.colors as IntArray
            val stopOffsets = stops.offsets as FloatArray?
            val mode = when (tileMode) {
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> Shader.TileMode.CLAMP
            }

            val shader: Shader
            if (gradientType != 1) {
                shader = if (gradientType != 2)
                    LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, mode)
                else
                    SweepGradient(centerX, centerY, stopColors, stopOffsets)
            } else {
                // A radial gradient requires a positive radius. The sweep branch takes no tile
                // mode.
                if (radius <= 0f)
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                shader = RadialGradient(centerX, centerY, radius, stopColors, stopOffsets, mode)
            }
            return TextParser(shader, 0, 3)
        }
    }
}
