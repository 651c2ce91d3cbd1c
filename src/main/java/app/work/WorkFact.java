/*
 * Pairs a key with a label as one value; equals, hashCode and toString all use both fields.
 */
package app.work;

public final class WorkFact {
    public final String key;
    public final String label;

    public WorkFact(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof WorkFact) {
            WorkFact that = (WorkFact) other;
            return key.equals(that.key) && label.equals(that.label);
        }
        return false;
    }

    public int hashCode() {
        // The hash is key·31 + label in wrapping int arithmetic, e.g. 2·31+5 = 67; a null key or
        // label throws.
        int result = key.hashCode() * 31;
        result = result + label.hashCode();
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkFact(key=");
        sb.append(key);
        sb.append(", label=");
        sb.append(label);
        sb.append(")");
        return sb.toString();
    }
}
