package app.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A note's markdown as the parser reads it (E11's first half): a heading, a formula and an SVG. */
@RunWith(RobolectricTestRunner::class)
class MarkdownParserTest {

    @Test
    fun noteWithHeadingFormulaAndSvg() {
        val note = """
            # Orbits
            A **short** note
            continued here.

            $$ E = mc^2 $$

            <svg width="10" height="10" viewBox="0 0 10 10"><script>alert(1)</script><circle cx="5" cy="5" r="4"/></svg>
        """.trimIndent()
        val doc = MarkdownParser.parseMarkdown(note, true)
        val blocks = doc.blocks.filter { it != ThematicBreak }
        assertEquals(Heading(1, "Orbits"), blocks[0])
        assertEquals("A **short** note continued here.", (blocks[1] as Paragraph).text)
        assertEquals(MathBlock("E = mc^2"), blocks[2])
        val svg = (blocks[3] as Paragraph).text
        assertTrue(svg, svg.contains("<circle"))
        assertFalse(svg, svg.contains("script"))
        assertEquals(listOf(MdHeadingInfo(0, "Orbits", 1)), doc.collectHeadings())
        assertTrue(doc.isFirstBlockTitle())
    }

    @Test
    fun svgWithoutSizeIsDroppedAndFencedSvgIsLeftAlone() {
        val doc = MarkdownParser.parseMarkdown("<svg viewBox=\"0 0 1 1\"><rect/></svg>\n\n```svg\n<svg><script/></svg>\n```", true)
        val texts = doc.blocks.map { it.toString() }
        assertFalse(texts.toString(), texts.any { it.contains("<rect") })
        assertEquals(CodeBlock("svg", "<svg><script/></svg>"), doc.blocks.last())
    }

    @Test
    fun joinedLinesKeepTildeFencesPipelessTablesHardBreaksAndPlusBullets() {
        val doc = MarkdownParser.parseMarkdown("~~~\nline one\nline two\n~~~\nafter\n\na | b\n--- | ---\n1 | 2\n\none\ntwo  \nthree\n\n+ first\n+ second", true)
        assertEquals(CodeBlock("", "line one\nline two"), doc.blocks[0])
        assertEquals(Paragraph("after"), doc.blocks[1])
        assertEquals(Table(arrayListOf("a", "b"), arrayListOf(listOf("1", "2")), arrayListOf(Alignment.Left, Alignment.Left)), doc.blocks[2])
        assertEquals(Paragraph("one two  \nthree"), doc.blocks[3])
        assertEquals(listOf(BulletItem("\u00b7", "first", false), BulletItem("\u00b7", "second", false)), doc.blocks.drop(4))
    }

    @Test
    fun anSvgWithACodeSpanInItsTextIsSanitizedWhole() {
        val doc = MarkdownParser.parseMarkdown("<svg viewBox=\"0 0 1 1\"><text>`a`</text></svg>", true)
        assertFalse(doc.blocks.toString(), doc.blocks.any { it.toString().contains("<text") })
    }

    @Test
    fun anSvgWithANestedSvgIsSanitizedWhole() {
        val doc = MarkdownParser.parseMarkdown("<svg width=\"10\" height=\"10\"><svg width=\"5\" height=\"5\"><rect/></svg><script>x</script><circle r=\"4\"/></svg>", true)
        val svg = (doc.blocks.single() as Paragraph).text
        assertTrue(svg, svg.contains("<rect") && svg.contains("<circle"))
        assertFalse(svg, svg.contains("script"))
    }
}
