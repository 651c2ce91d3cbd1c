/*
 * Value holder for one error key: equality and hash follow the key, and toString prints
 * Error(key=...).
 */
package app.work;

public final class ErrorResult {
    public final String key;

    public ErrorResult(String key) {
        this.key = key;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ErrorResult) {
            ErrorResult that = (ErrorResult) other;
            // A null key throws NullPointerException here and in hashCode.
            return key.equals(that.key);
        }
        return false;
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Error(key=");
        sb.append(key);
        sb.append(")");
        return sb.toString();
    }
}
