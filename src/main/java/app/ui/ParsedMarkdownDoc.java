/*
 * Stores parsed markdown as an ordered block list plus footnotes, with value-style equals,
 * hashCode and toString over both lists, and derives a heading outline and a title check from the
 * blocks.
 */
package app.ui;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public final class ParsedMarkdownDoc {
    public final ArrayList<Block> blocks;
    public final ArrayList<MdFootnote> footnotes;

    public ParsedMarkdownDoc(ArrayList blocks, ArrayList footnotes) {
        this.blocks = blocks;
        this.footnotes = footnotes;
    }

    /**
     * Returns one entry per Heading block, giving its position in the full block list, its
     * markdown-stripped text and its level. Non-heading blocks still advance the position. For
     * example, blocks [paragraph, heading, paragraph, heading] give entries at indices 1 and 3.
     */
    public final ArrayList collectHeadings() {
        ArrayList result = new ArrayList<>();
        ArrayList blocks = this.blocks;
        int size = blocks.size();
        int index = 0;
        int position = 0;
        while (position < size) {
            Object item = blocks.get(position);
            position++;
            int nextIndex = index + 1;
            MdHeadingInfo heading = null;
            // Index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Block block = (Block) item;
            if (block instanceof Heading) {
                heading = new MdHeadingInfo(index, MarkdownRenderer.stripMarkdown(((Heading) block).text), ((Heading) block).level);
            }
            if (heading != null) {
                result.add(heading);
            }
            index = nextIndex;
        }
        return result;
    }

    /**
     * True only when the first block is a level-1 Heading. An empty block list gives false.
     */
    public final boolean isFirstBlockTitle() {
        Object first = CollectionsKt.firstOrNull(this.blocks);
        Heading heading = first instanceof Heading ? (Heading) first : null;
        return heading != null && heading.level == 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ParsedMarkdownDoc) {
                ParsedMarkdownDoc other2 = (ParsedMarkdownDoc) other;
                if (this.blocks.equals(other2.blocks) && this.footnotes.equals(other2.footnotes)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * blocks hash + footnotes hash, using the same two lists as equals.
        int result = this.blocks.hashCode();
        return this.footnotes.hashCode() + (result * 31);
    }

    @Override
    public final String toString() {
        return "ParsedMarkdownDoc(blocks=" + this.blocks + ", footnotes=" + this.footnotes + ")";
    }
}
