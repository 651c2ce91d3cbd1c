/*
 * Immutable value of a shown count, a wet count and a done flag. Equality, hashing and the text
 * form cover all three fields.
 */
package app.ui;

import app.actions2.CommonUtils;

public final class Reveal {
    public final boolean done;
    public final int shown;
    public final int wet;

    public Reveal(int shown, int wet, boolean done) {
        this.shown = shown;
        this.wet = wet;
        this.done = done;
    }

    public final int getShown() {
        return this.shown;
    }

    public final int getWet() {
        return this.wet;
    }

    @Override
    public final boolean equals(Object obj) {
        Reveal other;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reveal)) {
            return false;
        }
        other = (Reveal) obj;
        // Compares shown, then wet, then done, and stops at the first difference.
        return this.shown != other.shown ? false : 
            this.wet != other.wet ? false : 
            this.done == other.done;
    }

    @Override
    public final int hashCode() {
        // Starts from shown times 31, folds wet in through CommonUtils.hashInt, then adds the
        // Boolean hash of done.
        int result = Integer.hashCode(this.shown) * 31;
        result = CommonUtils.hashInt(this.wet, result, 31);
        return Boolean.hashCode(this.done) + result;
    }

    @Override
    public final String toString() {
        return "Reveal(shown=" + this.shown + ", wet=" + this.wet + ", done=" + this.done + ")";
    }
}
