/*
 * Holds a list of rows as an Expr whose equals, hashCode and toString all go to that list, so two
 * instances with equal row lists compare equal and hash alike.
 */
package app.ui;

import java.util.ArrayList;

public final class AlignedRows implements Expr {
    public final ArrayList rows;

    public AlignedRows(ArrayList rows) {
        this.rows = rows;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlignedRows)) {
            return false;
        }
        return this.rows.equals(((AlignedRows) obj).rows);
    }

    public final int hashCode() {
        return this.rows.hashCode();
    }

    public final String toString() {
        return "Aligned(rows=" + this.rows + ")";
    }
}
