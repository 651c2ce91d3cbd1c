/*
 * Immutable pair of a key and a percentage with value equality. Equality and hashing read key
 * directly, so key must be non-null. hashCode is the key hash times 31 plus pct, so a key hashing
 * to 97 with pct 5 gives 3012.
 */
package app.actions2;

public final class ShareEntry {
    public final String key;
    public final int pct;

    public ShareEntry(String key, int pct) {
        this.key = key;
        this.pct = pct;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ShareEntry) && this.key.equals(((ShareEntry) obj).key) && this.pct == ((ShareEntry) obj).pct;
    }

    @Override
    public int hashCode() {
        return (this.key.hashCode() * 31) + Integer.hashCode(this.pct);
    }

    @Override
    public String toString() {
        return "Share(key=" + this.key + ", pct=" + this.pct + ")";
    }
}
