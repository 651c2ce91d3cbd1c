/*
 * Holds a pair of strings, what and url, as an immutable value compared field by field, while
 * Companion exposes one shared AuthSetupFactory.
 */
package app.connection;

public final class ConnectionSetup {
    public static final AuthSetupFactory Companion = new AuthSetupFactory();
    public final String what;
    public final String url;

    public ConnectionSetup(String what, String url) {
        this.what = what;
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Both fields must be non-null, or equals and hashCode throw NullPointerException.
            return other instanceof ConnectionSetup ? what.equals(((ConnectionSetup) other).what) && url.equals(((ConnectionSetup) other).url) : false;
        }
        else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // For example, if what hashes to 2 and url hashes to 5, the result is 2*31+5 = 67.
        return (this.what.hashCode() *31+ this.url.hashCode());
    }

    @Override
    public final String toString() {
        return "ConnectionSetup(what=" + this.what + ", url=" + this.url + ")";
    }
}
