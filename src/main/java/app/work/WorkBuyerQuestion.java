/*
 * Holds a question id, its label and whether it is required, as a value whose equality covers all
 * three; getLabel is the one accessor besides the public fields.
 */
package app.work;

public final class WorkBuyerQuestion {
    public final String id;
    public final String label;
    public final boolean required;

    public WorkBuyerQuestion(String id, String label, boolean required) {
        this.id = id;
        this.label = label;
        this.required = required;
    }

    public final String getLabel() {
        return label;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof WorkBuyerQuestion) {
            WorkBuyerQuestion that = (WorkBuyerQuestion) other;
            if (id.equals(that.id) && label.equals(that.label) && required == that.required) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        int h = id.hashCode();
        h = h * 31 + label.hashCode();
        // Boolean.hashCode gives 1231 for true and 1237 for false, so two questions differing only
        // in required always get hashes 6 apart.
        h = h * 31 + Boolean.hashCode(required);
        return h;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkBuyerQuestion(id=");
        sb.append(id);
        sb.append(", label=");
        sb.append(label);
        sb.append(", required=");
        sb.append(required);
        sb.append(")");
        return sb.toString();
    }
}
