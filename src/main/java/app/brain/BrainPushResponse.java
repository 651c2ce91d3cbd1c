/*
 * Holds one push reply: the per-op results list and a wipe flag, with toString, equals and
 * hashCode all built over both fields.
 */
package app.brain;

import java.util.List;

/**
 * Value holder. Equality and hash delegate to results, plus wipe.
 */
public final class BrainPushResponse {
    public final List<BrainOpResult> results;
    public final boolean wipe;
    public BrainPushResponse(List<BrainOpResult> results, boolean wipe) {
        this.results = results;
        this.wipe = wipe;
    }
    @Override public final String toString() { return "BrainPushResponse(results=" + this.results + ", wipe=" + this.wipe + ")"; }
    @Override public final boolean equals(Object o) { if (this != o) { if (o instanceof BrainPushResponse) { BrainPushResponse b = (BrainPushResponse) o; if (this.results.equals(b.results) && this.wipe == b.wipe) return true; } return false; } return true; }
    /**
     * An empty results list (hash 1) with wipe false gives 1*31 + 1237 = 1268.
     */
    @Override public final int hashCode() { int result = this.results.hashCode() * 31; result += Boolean.hashCode(this.wipe); return result; }
}
