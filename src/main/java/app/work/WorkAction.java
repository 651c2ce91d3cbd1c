/*
 * Pairs an id with a label as one value, equal only when both strings match.
 */
package app.work;

public final class WorkAction {
    public final String id;
    public final String label;

    public WorkAction(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof WorkAction) {
            WorkAction that = (WorkAction) other;
            return id.equals(that.id) && label.equals(that.label);
        }
        return false;
    }

    public int hashCode() {
        // For an id hashing to 1 and a label to 2 the result is 1·31+2 = 33; the multiply can
        // overflow and wraps.
        int result = id.hashCode() * 31;
        result = result + label.hashCode();
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkAction(id=");
        sb.append(id);
        sb.append(", label=");
        sb.append(label);
        sb.append(")");
        return sb.toString();
    }
}
