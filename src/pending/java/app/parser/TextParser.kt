/*
 * Serves several roles through one class, with buffer and pos reinterpreted according to how the
 * instance was built and kind recording that choice. Holding a CharArray, pos is the written
 * length: append grows the array and adds text, and recycle offers the array to a shared pool.
 * Holding a LongArray, pos is the size of a set of distinct values. Wrapping a JsonReader, pos
 * counts object nesting while readElement, readArray and readObject build a JSON tree. As a
 * Transformable it forwards lookups to the wrapped object and reports pos as a duration, and the
 * companion inflates a gradient or selector XML resource into an instance of kind 3. Methods cast
 * buffer to the type their role needs, so a method from another role fails on the cast.
 */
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

class TextParser(
    @JvmField var buffer: Any?,
    @JvmField var pos: Int,
    @JvmField val kind: Int
) : Transformable {

    /**
     * pos holds the duration in milliseconds, which getTotalMicros scales, and kind is 4.
     */
    constructor(durationMillis: Int, easing: PathBuilder) :
        this(w_2(DurationTween(durationMillis, easing)), durationMillis, 4)

    /**
     * The reader becomes buffer and nesting depth starts at 0 for readElement.
     */
    constructor(source: JsonSource, reader: JsonReader) : this(reader, 0, 2)

    constructor(text: String) : this(text, 0, 5)

    /**
     * buffer starts null, so it must be assigned before any method that casts it.
     */
    constructor(kind: Int) : this(null, 0, kind)

    /**
     * Grows the array so that oldSize + addCount chars fit, at least doubling: size 16 with
     * oldSize 10 and addCount 10 needs 20 and grows to max(20, 20) = 20, and size 16 with oldSize
     * 15 and addCount 1 needs 16 and grows to 30.
     */
    fun ensureCapacity(oldSize: Int, addCount: Int) {
        val arr = buffer as CharArray
        val needed = oldSize + addCount
        if (arr.size <= needed) {
            buffer = arr.copyOf(maxOf(needed, oldSize * 2))
        }
    }

    /**
     * Copies s at pos and moves pos to the new end, which toString uses as the length for kind 1.
     */
    fun append(s: String) {
        if (s.isEmpty()) return
        ensureCapacity(pos, s.length)
        s.toCharArray(buffer as CharArray, pos, 0, s.length)
        pos += s.length
    }

    /**
     * Under the pool's lock the array is added only if the pool's total char count stays below
     * capacityLimit; otherwise it is not added to the pool.
     */
    fun recycle() {
        (buffer as CharArray).let { ourBuffer ->
            synchronized(CharArrayPool) {
                val poolSize = CharArrayPool.totalSize
                if (poolSize + ourBuffer.size < PoolConfig.capacityLimit) {
                    CharArrayPool.totalSize = poolSize + ourBuffer.size
                    CharArrayPool.buffers.addLast(ourBuffer)
                }
            }
        }
    }

    /**
     * Kind 1 gives the first pos characters of the buffer; other kinds use the default object
     * text.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> String(buffer as CharArray, 0, pos)
            else -> super.toString()
        }
    }

    /**
     * Both lookups forward their four arguments unchanged to the wrapped object.
     */
    override fun findPrevious(x: Long, p0: Path2, p1: Path2, p2: Path2) =
        (buffer as w_2).c(x, p0, p1, p2)

    override fun findNext(x: Long, p0: Path2, p1: Path2, p2: Path2) =
        (buffer as w_2).g(x, p0, p1, p2)

    // Nanoseconds despite the name: animation-core's getDurationNanos, durationMillis * 1_000_000.
    override fun getTotalMicros(p0: Path2, p1: Path2, p2: Path2) = pos*1000000L

    /**
     * Appends value at index pos only when it is not present yet, growing the array to at least
     * pos + 1 and at least double its size, so adding to a full array of 4 gives 8 slots.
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
     * Removes the first match by shifting later entries one left and decrementing pos; the old
     * last slot lies outside the size afterwards, and an absent value changes nothing.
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
     * Scans only the first pos entries, since slots beyond the size may hold leftovers.
     */
    fun contains(value: Long): Boolean {
        val arr = buffer as LongArray
        for (i in 0 until pos) {
            if (arr[i] == value) return true
        }
        return false
    }
    /**
     * Dispatches on the peeked token code: 1 and 0 read a quoted or unquoted primitive, 6 an
     * object, 8 an array, and any other code fails with the token's description.
     */
    fun readElement(): JsonElement {
        val lexer = buffer as JsonReader
        val token = lexer.peekToken()
        if (token.toInt() == 1) return readPrimitive(true)
        if (token.toInt() == 0) return readPrimitive(false)
        if (token.toInt() == 6) {
            // Past that depth the rest of the object is read through DeepRecursiveFunction, which
            // keeps its frames on the heap, so deep input does not overflow the thread stack.
            val element: JsonElement
            // nesting depth 200 switches to a deep-recursive read
            if (++pos != 200) {
                var last = lexer.consumeToken(6).toInt()
                if (lexer.peekToken().toInt() == 4)
                    lexer.fail("Unexpected leading comma")
                val map = LinkedHashMap<String, JsonElement>()
                // Each entry is a quoted key, code 5 and a value; after the value, code 4
                // continues the loop and 7 ends it, and anything else fails.
                while (lexer.canConsumeValue()) {
                    val key = lexer.readQuotedString()
                    lexer.consumeToken(5) // colon
                    map[key] = readElement()
                    last = lexer.nextToken().toInt()
                    if (last == 4) continue
                    if (last != 7) lexer.fail("Expected end of the object or comma")
                    break
                }
                // A trailing 4 means a comma was followed by no further entry and is reported as a
                // trailing comma.
                if (last == 6) lexer.consumeToken(7)
                else if (last == 4) JsonErrors.trailingComma(lexer, "object")
                element = JsonObject(map)
            } else {
                element = DeepRecursiveFunction<Unit, JsonElement> {
                    if (lexer.peekToken().toInt() == 6) readObject() else readElement()
                }.invoke(Unit)
            }
            // The depth is restored on both paths before returning.
            pos--
            return element
        }
        if (token.toInt() != 8)
            lexer.fail("Cannot read Json element because of unexpected " + JsonErrors.tokenDescription(token))
        return readArray()
    }

    /**
     * Reads elements while canConsumeValue allows, requiring 4 or 9 after each; 8 left in last
     * consumes 9 and 4 reports a trailing comma. Arrays do not change pos, so only object nesting
     * counts toward the depth limit.
     */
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
     * Unquoted text equal to null becomes JsonNull, while a quoted "null" stays a string literal.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val lexer = buffer as JsonReader
        val content = if (!isString) lexer.readUnquotedString() else lexer.readQuotedString()
        if (!isString && content == "null") return JsonNull
        return JsonLiteral(content, isString)
    }

    /**
     * Reads an object with the same token rules as the object branch of readElement, but obtains
     * each value through callRecursive, whose block chooses readObject again for objects and
     * readElement for anything else.
     */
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

        /**
         * A selector root yields kind 3 with null buffer and the color list's default color in
         * pos; a gradient root yields kind 3 with the built Shader in buffer and pos 0; any other
         * root tag throws.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflateGradient(
            r: Resources, resId: Int, theme: Resources.Theme?
        ): TextParser {
            val parser = r.getXml(resId)
            val attrs = Xml.asAttributeSet(parser)

            var type: Int
            do {
                type = parser.next()
            } while (type != 2 && type != 1) // until a start tag or the end of the document

            if (type != 2)
                throw XmlPullParserException("No start tag found")

            val name = parser.name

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

            // With a theme, obtainStyledAttributes resolves theme references in the XML; without
            // one, obtainAttributes reads the values as written.
            val array = if (theme == null) r.obtainAttributes(attrs, ThemeAttrs.GRADIENT_COLOR)
            else theme.obtainStyledAttributes(attrs, ThemeAttrs.GRADIENT_COLOR, 0, 0)
            // Each attribute is taken from the array only if the tag names it, so absent ones stay
            // 0.
            val startX = if (parser.getAttributeValue(ANDROID_NS, "startX") != null) array.getFloat(8, 0f) else 0f
            val startY = if (parser.getAttributeValue(ANDROID_NS, "startY") != null) array.getFloat(9, 0f) else 0f
            val endX = if (parser.getAttributeValue(ANDROID_NS, "endX") != null) array.getFloat(10, 0f) else 0f
            val endY = if (parser.getAttributeValue(ANDROID_NS, "endY") != null) array.getFloat(11, 0f) else 0f
            val centerX = if (parser.getAttributeValue(ANDROID_NS, "centerX") != null) array.getFloat(3, 0f) else 0f
            val centerY = if (parser.getAttributeValue(ANDROID_NS, "centerY") != null) array.getFloat(4, 0f) else 0f
            val gradientType = if (parser.getAttributeValue(ANDROID_NS, "type") != null) array.getInt(2, 0) else 0
            val startColor = if (parser.getAttributeValue(ANDROID_NS, "startColor") != null) array.getColor(0, 0) else 0
            // hasCenterColor chooses between three and two colors when the gradient has no item
            // children.
            val hasCenterColor = parser.getAttributeValue(ANDROID_NS, "centerColor") != null
            val centerColor = if (parser.getAttributeValue(ANDROID_NS, "centerColor") != null) array.getColor(7, 0) else 0
            val endColor = if (parser.getAttributeValue(ANDROID_NS, "endColor") != null) array.getColor(1, 0) else 0
            val tileMode = if (parser.getAttributeValue(ANDROID_NS, "tileMode") != null) array.getInt(6, 0) else 0
            val radius = if (parser.getAttributeValue(ANDROID_NS, "gradientRadius") != null) array.getFloat(5, 0f) else 0f
            array.recycle()

            // Scans until the end tag of the gradient element; item tags directly inside it each
            // need both color and offset, which are appended in document order.
            val innerDepth = parser.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val next = parser.next()
                if (next == 1) break
                val depth = parser.depth
                // An end tag shallower than innerDepth is the gradient's own closer.
                if (depth < innerDepth && next == 3) break
                if (next == 2 && depth <= innerDepth && parser.name == "item") {
                    val itemArray = if (theme == null) r.obtainAttributes(attrs, ThemeAttrs.GRADIENT_COLOR_ITEM)
                    else theme.obtainStyledAttributes(attrs, ThemeAttrs.GRADIENT_COLOR_ITEM, 0, 0)
                    val hasColor = itemArray.hasValue(0)
                    val hasOffset = itemArray.hasValue(1)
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

            // Item children take precedence over the start, center and end color attributes.
            var stops: GradientStops? = if (colors.size > 0) GradientStops(colors, offsets) else null
            if (stops == null) {
                stops = if (hasCenterColor) GradientStops(startColor, centerColor, endColor)
                else GradientStops(startColor, endColor)
            }
            val stopColors = stops.colors as IntArray
            val stopOffsets = stops.offsets as FloatArray?
            val mode = when (tileMode) {
                // tileMode 1 selects REPEAT, 2 MIRROR, and 0 or any other value CLAMP.
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> Shader.TileMode.CLAMP
            }

            val shader: Shader
            // Type 1 builds a radial gradient and needs a positive radius, 2 a sweep gradient,
            // which takes no tile mode, and any other value a linear one.
            if (gradientType != 1) {
                shader = if (gradientType != 2)
                    LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, mode)
                else
                    SweepGradient(centerX, centerY, stopColors, stopOffsets)
            } else {
                if (radius <= 0f)
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                shader = RadialGradient(centerX, centerY, radius, stopColors, stopOffsets, mode)
            }
            return TextParser(shader, 0, 3)
        }
    }
}
