/*
 * A Block holding a single text, with equality and hash based only on that text. Its string form
 * is assembled through ComposeHelpers.concatThree.
 */
package app.ui;

import app.dispatch.ComposeHelpers;

public final class Paragraph implements Block {
    public final String text;

    public Paragraph(String newText) {
        text = newText;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Paragraph p) {
                // The text is dereferenced, so it must be non-null. Two paragraphs are equal
                // exactly when their texts are equal.
                if (text.equals(p.text)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return ComposeHelpers.concatThree("Paragraph(text=", text, ")");
    }
}
