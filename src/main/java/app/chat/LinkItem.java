/*
 * Value object used as a PageItem next to TextItem. Its toString prints it as Link(...), not
 * LinkItem.
 */
package app.chat;

/**
 * Page item that pairs a label with a route (a ScreenKey). Equality and hash use both fields.
 */
public final class LinkItem implements PageItem {
    public final String label;
    public final ScreenKey route;

    public LinkItem(String label, ScreenKey monthMarker) {
        this.label = label;
        this.route = monthMarker;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LinkItem)) {
            return false;
        }
        LinkItem linkItem = (LinkItem) other;
        return this.label.equals(linkItem.label) && this.route.equals(linkItem.route);
    }

    @Override
    public final int hashCode() {
        // Example: a label hash of 2 and a route hash of 5 give 2 * 31 + 5 = 67. Overflow wraps
        // silently in int arithmetic.
        return this.route.hashCode() + (this.label.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Link(label=" + this.label + ", route=" + this.route + ")";
    }
}
