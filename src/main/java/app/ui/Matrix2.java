/*
 * Immutable value holding a left string, a right string and a list of rows. Equality, hashing and
 * the text form are all derived from all three fields, so two instances built from equal parts
 * compare and hash alike.
 */
package app.ui;

import java.util.ArrayList;

public final class Matrix2 implements Block, Expr {

    public final String left;

    public final String right;

    public final ArrayList rows;

    public Matrix2(String left, String right, ArrayList rows) {
        this.left = left;
        this.right = right;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits first; otherwise every field must match, so any other type or
        // any differing field gives false.
        if (this != obj) {
            if (obj instanceof Matrix2) {
                Matrix2 other = (Matrix2) obj;
                return this.left.equals(other.left) && this.right.equals(other.right) && this.rows.equals(other.rows);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds as (left·31 + right)·31 + rows; e.g. field hashes 1, 2 and 3 give (31+2)·31+3 =
        // 1026.
        return this.rows.hashCode() + (this.left.hashCode() * 31 + this.right.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return app.dispatch.ComposeHelpers.newBuilderFive("Matrix(left=", this.left, ", right=", this.right, ", rows=").append(this.rows).append(")").toString();
    }
}
