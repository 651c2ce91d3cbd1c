package app.files2

import android.text.TextUtils
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.zip.ZipFile

/** What a file's page previews of an office file: a Word document, a slide deck or a workbook. */
abstract class PreviewItem

/** Paragraphs shown before "the rest" of a document, and the rows and columns a sheet shows at most. */
private const val PREVIEW_PARAGRAPHS = 12
private const val MAX_ROWS = 200
private const val MAX_COLUMNS = 26

/**
 * The preview of an office [file] by its [extension] (docx, pptx, xlsx): its text as HTML for a document
 * or deck, its sheets' rows for a workbook; null for any other kind or a file that can't be read.
 */
fun parseOfficeFile(file: File, extension: String): PreviewItem? = runCatching {
    ZipFile(file).use { zip ->
        when (extension.lowercase()) {
            "docx" -> {
                val paragraphs = paragraphs(zip, "word/document.xml", "p", "t", "pStyle")
                val html = paragraphs.map { (style, text) -> htmlParagraph(style, text) }
                WordPreview(html.take(PREVIEW_PARAGRAPHS).joinToString(""), html.joinToString(""))
            }
            "pptx" -> {
                val slides = zip.entries().toList().mapNotNull { e -> Regex("ppt/slides/slide(\\d+)\\.xml").matchEntire(e.name)?.let { it.groupValues[1].toInt() to e.name } }
                    .sortedBy { it.first }
                    .map { (_, name) -> "<section>" + paragraphs(zip, name, "p", "t", null).joinToString("") { (_, t) -> "<p>" + TextUtils.htmlEncode(t) + "</p>" } + "</section>" }
                var aspect = 16f / 9f
                read(zip, "ppt/presentation.xml") { p ->
                    if (p.eventType == XmlPullParser.START_TAG && local(p.name) == "sldSz") {
                        val cx = p.getAttributeValue(null, "cx")?.toFloatOrNull()
                        val cy = p.getAttributeValue(null, "cy")?.toFloatOrNull()
                        if (cx != null && cy != null && cy > 0f) aspect = cx / cy
                    }
                }
                DeckPreview(slides.size, aspect, slides.firstOrNull().orEmpty(), slides.joinToString(""))
            }
            "xlsx" -> Workbook(ArrayList(sheets(zip)))
            else -> null
        }
    }
}.getOrNull()

private fun htmlParagraph(style: String?, text: String): String {
    val level = style?.let { Regex("(?i)heading(\\d)").find(it)?.groupValues?.get(1)?.toIntOrNull() }?.coerceIn(1, 6)
    val tag = if (level != null) "h$level" else "p"
    return "<$tag>" + TextUtils.htmlEncode(text) + "</$tag>"
}

/** Runs [each] at every event of the XML entry [name] of [zip] (nothing when it is missing). */
private fun read(zip: ZipFile, name: String, each: (XmlPullParser) -> Unit) {
    val entry = zip.getEntry(name) ?: return
    zip.getInputStream(entry).use { input ->
        val p = Xml.newPullParser()
        p.setInput(input, "UTF-8")
        while (p.next() != XmlPullParser.END_DOCUMENT) each(p)
    }
}

private fun local(name: String?): String = name.orEmpty().substringAfter(':')

/** The non-empty paragraphs ([paragraph] elements, their [text] runs joined) of an entry, with each one's [styleTag] value. */
private fun paragraphs(zip: ZipFile, name: String, paragraph: String, text: String, styleTag: String?): List<Pair<String?, String>> {
    val out = ArrayList<Pair<String?, String>>()
    val current = StringBuilder()
    var style: String? = null
    var inText = false
    read(zip, name) { p ->
        when (p.eventType) {
            XmlPullParser.START_TAG -> when (local(p.name)) {
                paragraph -> { current.setLength(0); style = null }
                text -> inText = true
                styleTag -> style = (0 until p.attributeCount).firstOrNull { local(p.getAttributeName(it)) == "val" }?.let { p.getAttributeValue(it) }
            }
            XmlPullParser.TEXT -> if (inText) current.append(p.text)
            XmlPullParser.END_TAG -> when (local(p.name)) {
                text -> inText = false
                paragraph -> if (current.isNotBlank()) out += style to current.toString()
            }
        }
    }
    return out
}

/** The sheets of a workbook, by name in its order, each with its rows of cell texts. */
private fun sheets(zip: ZipFile): List<SheetPreview> {
    val shared = ArrayList<String>()
    val item = StringBuilder()
    var inText = false
    read(zip, "xl/sharedStrings.xml") { p ->
        when (p.eventType) {
            XmlPullParser.START_TAG -> if (local(p.name) == "si") item.setLength(0) else if (local(p.name) == "t") inText = true
            XmlPullParser.TEXT -> if (inText) item.append(p.text)
            XmlPullParser.END_TAG -> if (local(p.name) == "t") inText = false else if (local(p.name) == "si") shared += item.toString()
        }
    }
    val targets = HashMap<String, String>()
    read(zip, "xl/_rels/workbook.xml.rels") { p ->
        if (p.eventType == XmlPullParser.START_TAG && local(p.name) == "Relationship") {
            targets[p.getAttributeValue(null, "Id")] = p.getAttributeValue(null, "Target").removePrefix("/xl/").removePrefix("/")
        }
    }
    val named = ArrayList<Pair<String, String>>()
    read(zip, "xl/workbook.xml") { p ->
        if (p.eventType == XmlPullParser.START_TAG && local(p.name) == "sheet") {
            val id = (0 until p.attributeCount).firstOrNull { local(p.getAttributeName(it)) == "id" }?.let { p.getAttributeValue(it) }
            targets[id]?.let { named += p.getAttributeValue(null, "name").orEmpty() to "xl/$it" }
        }
    }
    return named.map { (name, path) -> SheetPreview(name, rows(zip, path, shared)) }
}

/** A sheet's rows as cell texts, each cell in its column (by its reference, so gaps stay empty). */
private fun rows(zip: ZipFile, path: String, shared: List<String>): List<List<String>> {
    val rows = ArrayList<List<String>>()
    var row = ArrayList<String>()
    var column = 0
    var type: String? = null
    val value = StringBuilder()
    var inValue = false
    read(zip, path) { p ->
        if (rows.size >= MAX_ROWS) return@read
        when (p.eventType) {
            XmlPullParser.START_TAG -> when (local(p.name)) {
                "row" -> row = ArrayList()
                "c" -> {
                    val ref = p.getAttributeValue(null, "r").orEmpty().takeWhile { it.isLetter() }
                    column = if (ref.isEmpty()) row.size else ref.fold(0) { n, c -> n * 26 + (c.uppercaseChar() - 'A' + 1) } - 1
                    type = p.getAttributeValue(null, "t")
                    value.setLength(0)
                }
                "v", "t" -> inValue = true
            }
            XmlPullParser.TEXT -> if (inValue) value.append(p.text)
            XmlPullParser.END_TAG -> when (local(p.name)) {
                "v", "t" -> inValue = false
                "c" -> if (column in 0 until MAX_COLUMNS) {
                    while (row.size < column) row += ""
                    row += if (type == "s") value.toString().toIntOrNull()?.let { shared.getOrNull(it) }.orEmpty() else value.toString()
                }
                "row" -> rows += row
            }
        }
    }
    return rows
}
