/*
 * Holds one day's brief as an id plus a list of spans, and gives it value equality over both
 * fields.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

// The brief — the first line it wrote, rendered like the rest.
public final class Brief implements PageMarker {
    public final String id;
    public final ArrayList<Object> spans;

    public Brief(String id, ArrayList<Object> spans) {
        this.id = id;
        this.spans = spans;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in equals and hashCode.
     */
    public final List<Object> getSpans() {
        return spans;
    }

    @Override
    public final boolean equals(Object arg1) {
        // The same reference is equal; otherwise the other object must be a Brief whose id and
        // spans are both equal.
        boolean cachedEq = true;
        if (this != arg1) {
            if (arg1 instanceof Brief) {
                Brief self = (Brief) arg1;
                if (!id.equals(self.id)) {
                    cachedEq = false;
                } else if (!spans.equals(self.spans)) {
                    cachedEq = false;
                }
            } else {
                cachedEq = false;
            }
        }
        return cachedEq;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields as id hash times 31 plus spans hash, the same fields equals compares.
        return spans.hashCode() + (id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder $this$with = new StringBuilder("Brief(id=");
        $this$with.append(id);
        $this$with.append(", spans=");
        $this$with.append(spans);
        $this$with.append(")");
        return $this$with.toString();
    }
}
