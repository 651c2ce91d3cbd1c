package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test

/** The markdown outline (TextMetrics.parseDocument) that the outline and section views read. */
class TextMetricsTest {
    @Test
    fun frontMatterHeadingsFencesAndSections() {
        val doc = TextMetrics.parseDocument(
            "---\r\ntitle: \"Plan\"\r\ntags: a\r\n- b\r\n---\r\n\r\n# One **big** idea\r\nfirst words here\r\n```\r\n# not a heading\r\n```\r\n## Two\r\nsecond part\r\n#\r\n# Three\r\nlast"
        )
        assertEquals(listOf("title" to "Plan", "tags" to "a, b"), doc.frontmatter)
        assertEquals(listOf("One big idea", "Two", "Three"), doc.headings.map { it.title })
        val (one, two, three) = doc.headings
        // A section runs to the next heading at its level or above, so One holds Two.
        assertEquals(1, one.subsectionCount)
        assertEquals(three.charFrom, one.sectionCharEnd)
        assertEquals("## Two\nsecond part\n#", doc.bodySegment(two))
        assertEquals(doc.bodyMarkdown.length, three.sectionCharEnd)
        assertEquals(listOf("h_0_0", "h_1_5", "h_2_8"), doc.headings.map { it.id })
    }
}
