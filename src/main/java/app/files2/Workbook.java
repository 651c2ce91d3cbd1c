/*
 * Holds an ArrayList of sheets as a PreviewItem, and equals, hashCode and toString all delegate to
 * that list. Because ArrayList equality compares elements in order, two workbooks match only when
 * they have the same sheets in the same order.
 */
package app.files2;

import java.util.ArrayList;

public final class Workbook extends PreviewItem {
    public final ArrayList sheets;

    public Workbook(ArrayList arrayList) {
        this.sheets = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Workbook) && this.sheets.equals(((Workbook) obj).sheets);
        }
        return true;
    }

    public final int hashCode() {
        return this.sheets.hashCode();
    }

    public final String toString() {
        return "Workbook(sheets=" + this.sheets + ")";
    }
}
