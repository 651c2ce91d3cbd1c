/*
 * Holds one table block as three lists: header cells, rows of cell strings and per-column
 * Alignment values. equals, hashCode and toString are value-style and built from all three lists.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class Table implements Block {
    public final ArrayList<String> headers;
    public final ArrayList<List<String>> rows;
    public final ArrayList<Alignment> alignments;

    /**
     * The lists are stored as given, so later changes to them change what equals and hashCode
     * report.
     */
    public Table(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        this.headers = arrayList;
        this.rows = arrayList2;
        this.alignments = arrayList3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Table)) {
            return false;
        }
        Table table = (Table) obj;
        return this.headers.equals(table.headers) && this.rows.equals(table.rows) && this.alignments.equals(table.alignments);
    }

    @Override
    public final int hashCode() {
        // Combines the three list hashes as (headers*31 + rows)*31 + alignments. With hashes 1, 2
        // and 3 that gives (31+2)*31+3 = 1026.
        return this.alignments.hashCode() + ((this.rows.hashCode() + (this.headers.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Table(headers=" + this.headers + ", rows=" + this.rows + ", alignments=" + this.alignments + ")";
    }
}
