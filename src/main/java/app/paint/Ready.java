/*
 * Holds a font that finished loading, with its script, the Android FontFamily, load time in
 * milliseconds and total bytes. equals, hashCode and toString cover all four fields.
 */
package app.paint;

import android.graphics.fonts.FontFamily;

public final class Ready extends FontState {
    public final Script script;
    public final FontFamily family;
    public final long elapsedMs;
    public final long totalBytes;

    public Ready(Script script, FontFamily family, long elapsedMs, long totalBytes) {
        this.script = script;
        this.family = family;
        this.elapsedMs = elapsedMs;
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Ready)) return false;
        Ready otherReady = (Ready) other;
        // script is compared by reference, while family uses FontFamily.equals.
        if (this.script != otherReady.script) return false;
        if (!this.family.equals(otherReady.family)) return false;
        if (this.elapsedMs != otherReady.elapsedMs) return false;
        return this.totalBytes == otherReady.totalBytes;
    }

    @Override
    public final int hashCode() {
        int r = this.script.hashCode();
        r = r * 31 + this.family.hashCode();
        // Each long is folded to an int by XOR of its high and low 32 bits. elapsedMs 1500 has a
        // zero high half, so it contributes 1500.
        long id = this.elapsedMs;
        r = r * 31 + ((int) (id ^ (id >>> 32)));
        long id2 = this.totalBytes;
        r = r * 31 + ((int) (id2 ^ (id2 >>> 32)));
        return r;
    }

    @Override
    public final String toString() {
        return "Ready(script=" + this.script + ", family=" + this.family + ", elapsedMs=" + this.elapsedMs + ", totalBytes=" + this.totalBytes + ")";
    }
}
