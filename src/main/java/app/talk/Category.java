/*
 * An immutable id and label pair. Equality and hashing use both fields, so two categories with the
 * same id but different labels are not equal.
 */
package app.talk;

import app.actions2.CommonUtils;

public final class Category {
    public final String id;
    public final String label;

    public Category(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        // Throws NullPointerException if either field of this instance is null.
        return this.id.equals(category.id) && this.label.equals(category.label);
    }

    @Override
    public final int hashCode() {
        // Example: the hash is id.hashCode() * 31 + label.hashCode(), so swapping the id and the
        // label usually gives a different hash.
        return this.label.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.concatQuint("Category(id=", this.id, ", label=", this.label, ")");
    }
}
