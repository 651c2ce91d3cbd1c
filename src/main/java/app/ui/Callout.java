/*
 * Immutable Block value pairing a kind string with a text string, where equality, hashing and the
 * string form all come from both fields, so two callouts with the same kind and text compare equal
 * and can stand in for each other as map keys.
 */
package app.ui;

import app.actions2.CommonUtils;

public final class Callout implements Block {
    public final String kind;
    public final String text;

    public Callout(String str, String str2) {
        this.kind = str;
        this.text = str2;
    }

    public final String getKind() {
        return this.kind;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Callout)) {
            return false;
        }
        Callout callout = (Callout) obj;
        if (!this.kind.equals(callout.kind)) {
            return false;
        }
        if (!this.text.equals(callout.text)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the kind hash by 31 and adds the text hash, which matches equals so equal
        // callouts share a hash; both fields must be non-null here and in equals.
        return (this.kind.hashCode() * 31) + this.text.hashCode();
    }

    @Override
    public String toString() {
        return CommonUtils.concatQuint("Callout(kind=", this.kind, ", text=", this.text, ")");
    }
}
