/*
 * Immutable record of one written line: its path, the line text and a time in milliseconds.
 * Equality and hashing cover all three fields, and AgentStateParser builds these from the wrote
 * array.
 */
package app.connection;

public final class Wrote {
    public final long atMs;
    public final java.lang.String line;
    public final java.lang.String path;

    public Wrote(java.lang.String path, java.lang.String line, long atMs) {
        this.path = path;
        this.line = line;
        this.atMs = atMs;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.connection.Wrote)) {
            return false;
        }
        app.connection.Wrote wrote = (app.connection.Wrote) other;
        return this.path.equals(wrote.path) && this.line.equals(wrote.line) && this.atMs == wrote.atMs;
    }

    @Override
    public final int hashCode() {
        // The hash is (path hash * 31 + line hash) * 31 + the hash of atMs, and it wraps on int
        // overflow. path and line must be non-null because both are dereferenced.
        return (((this.path.hashCode() * 31) + this.line.hashCode()) * 31) + java.lang.Long.hashCode(this.atMs);
    }

    @Override
    public final java.lang.String toString() {
        return "Wrote(path=" + this.path + ", line=" + this.line + ", atMs=" + this.atMs + ")";
    }
}
