/*
 * Expression node that wraps an ArrayList of items. Equality, hashing and text all come from that
 * list.
 */
package app.ui;

import java.util.ArrayList;

public final class ItemRow implements Expr {
    public final ArrayList items;

    public ItemRow(ArrayList items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemRow)) {
            return false;
        }
        ItemRow itemRow = (ItemRow) obj;
        // ArrayList.equals compares element by element in order, so two rows with the same items
        // in a different order are not equal.
        return this.items.equals(itemRow.items);
    }

    @Override
    public final int hashCode() {
        // Uses the list's own hash so it stays consistent with equals above.
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "Row(items=" + this.items + ")";
    }
}
