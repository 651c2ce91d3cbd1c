/*
 * Named series of chart values with an id, a label and an ordered list.
 */
package app.talk;

import java.util.ArrayList;

public final class Series {
    public final String id;
    public final String label;
    public final ArrayList values;

    public Series(String id, String label, ArrayList values) {
        this.id = id;
        this.label = label;
        this.values = values;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof Series)) {
            return false;
        }
        Series other = (Series) that;
        // The lists are compared element by element in order, so the same values in a different
        // order are not equal.
        return id.equals(other.id) && label.equals(other.label) && values.equals(other.values);
    }

    @Override
    public final int hashCode() {
        // Folds the hashes of id, label and values with factor 31, in the same order the fields
        // are compared in equals.
        return (id.hashCode() * 31 + label.hashCode()) * 31 + values.hashCode();
    }

    @Override
    public final String toString() {
        return "Series(id=" + id + ", label=" + label + ", values=" + values + ")";
    }
}
