/*
 * Immutable value of six boolean flags with value equality, a hash built from all six, and a
 * readable toString. The fields are set once in the constructor and never change, so instances
 * compare by content and can serve as keys.
 */
package app.actions2;

import app.dispatch.ComposeHelpers;

public final class StillBilled {
    public static final StillBilledCompanion Companion = new StillBilledCompanion();
    public final boolean monoGoogle;
    public final boolean monoApple;
    public final boolean monoWeb;
    public final boolean pellaroApple;
    public final boolean pellaroWeb;
    public final boolean pellaroUnknown;

    /**
     * Arguments map in order to monoGoogle, monoApple, monoWeb, pellaroApple, pellaroWeb and
     * pellaroUnknown.
     */
    public StillBilled(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6) {
        this.monoGoogle = z;
        this.monoApple = z2;
        this.monoWeb = z3;
        this.pellaroApple = z4;
        this.pellaroWeb = z5;
        this.pellaroUnknown = z6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StillBilled)) {
            return false;
        }
        StillBilled stillBilled = (StillBilled) obj;
        // Two instances are equal only when all six flags match pairwise; the order of the checks
        // does not affect the result.
        if (this.monoGoogle != stillBilled.monoGoogle || this.monoApple != stillBilled.monoApple || this.monoWeb != stillBilled.monoWeb || this.pellaroApple != stillBilled.pellaroApple || this.pellaroWeb != stillBilled.pellaroWeb || this.pellaroUnknown != stillBilled.pellaroUnknown) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals, since every flag that equals compares also feeds the hash.
     */
    @Override
    public final int hashCode() {
        // Folds the flags in declaration order from monoGoogle to pellaroWeb. pellaroUnknown
        // is added last, outside the mix chain.
        return Boolean.hashCode(this.pellaroUnknown) + ComposeHelpers.combineBoolean(ComposeHelpers.combineBoolean(ComposeHelpers.combineBoolean(ComposeHelpers.combineBoolean(Boolean.hashCode(this.monoGoogle) * 31, 31, this.monoApple), 31, this.monoWeb), 31, this.pellaroApple), 31, this.pellaroWeb);
    }

    @Override
    public final String toString() {
        // Output lists the flags in declaration order, for example StillBilled(monoGoogle=true,
        // monoApple=false, monoWeb=false, pellaroApple=false, pellaroWeb=false,
        // pellaroUnknown=false).
        StringBuilder sb = new StringBuilder("StillBilled(monoGoogle=");
        sb.append(this.monoGoogle);
        sb.append(", monoApple=");
        sb.append(this.monoApple);
        sb.append(", monoWeb=");
        sb.append(this.monoWeb);
        sb.append(", pellaroApple=");
        sb.append(this.pellaroApple);
        sb.append(", pellaroWeb=");
        sb.append(this.pellaroWeb);
        sb.append(", pellaroUnknown=");
        sb.append(this.pellaroUnknown);
        sb.append(')');
        return sb.toString();
    }
}
