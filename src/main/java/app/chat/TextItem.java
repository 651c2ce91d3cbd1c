/*
 * Page entry wrapping one string. Equality and hash follow that string, so TextItems with equal
 * text match as map keys or set members. toString prints Text(value=...).
 */
package app.chat;

public final class TextItem implements PageItem {
    public final String value;

    public TextItem(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof TextItem) && this.value.equals(((TextItem) other).value);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Text(value=" + this.value + ")";
    }
}
