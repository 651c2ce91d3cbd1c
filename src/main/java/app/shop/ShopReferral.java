/*
 * Immutable referral summary: a code plus two integer counts, recommended and opened, with value
 * equality, hashing and toString over all three.
 */
package app.shop;

import app.actions2.CommonUtils;

public final class ShopReferral {
    public static final Object Companion = new Object();

    public final String code;
    public final int recommended;
    public final int opened;

    public ShopReferral(String code, int recommended, int opened) {
        this.code = code;
        this.recommended = recommended;
        this.opened = opened;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShopReferral)) {
            return false;
        }
        ShopReferral shopReferral = (ShopReferral) obj;
        // code must be non-null; the two counts compare by value.
        return this.code.equals(shopReferral.code) && this.recommended == shopReferral.recommended && this.opened == shopReferral.opened;
    }

    @Override
    public final int hashCode() {
        // Folds code, then recommended, then adds opened, matching the fields equals uses.
        return Integer.hashCode(this.opened) + CommonUtils.hashInt(this.recommended, this.code.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntString(new StringBuilder("ShopReferral(code=").append(this.code).append(", recommended=").append(this.recommended)
                .append(", opened="), this.opened, ")");
    }
}
