/*
 * Immutable pair of a text and a next date, with value equality, hash and string form over both
 * fields.
 */
package app.ui;

import java.time.LocalDate;

public final class KeptPromise {
    public final String text;
    public final LocalDate nextDate;

    public KeptPromise(String t, LocalDate d) {
        text = t;
        nextDate = d;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final boolean equals(Object other) {
        // Both fields are dereferenced, so they must be non-null for equals and hashCode to work.
        if (this != other) {
            if (other instanceof KeptPromise p) {
                if (text.equals(p.text)
                    && nextDate.equals(p.nextDate)) {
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
        // Equal objects give equal hashes. For example, this is text.hashCode() times 31 plus
        // nextDate.hashCode().
        return nextDate.hashCode()
                + (text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The nextDate field is printed under the label "date".
        String str = "KeptPromise(text=";
        return str + text
                + ", date="
                + nextDate + ")";
    }
}
