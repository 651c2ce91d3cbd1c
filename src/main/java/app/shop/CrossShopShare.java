/*
 * Immutable value holding a long month amount, a currency string and an integer rate that
 * getRatePercent treats as hundredths of a percent, with field-wise equality, hashing and
 * toString.
 */
package app.shop;

import app.dispatch.ComposeHelpers;

public final class CrossShopShare {
    public static final Object Companion = new Object();

    public final long monthMinor;
    public final String currency;
    public final int rateBp;

    public CrossShopShare(long monthMinor, String currency, int rateBp) {
        this.monthMinor = monthMinor;
        this.currency = currency;
        this.rateBp = rateBp;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final long getMonthMinor() {
        return this.monthMinor;
    }

    /**
     * Integer division truncates toward zero, so 1250 gives 12 and 99 gives 0; a fractional
     * percent can only be read from rateBp.
     */
    public final int getRatePercent() {
        return this.rateBp / 100;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrossShopShare)) {
            return false;
        }
        CrossShopShare crossShopShare = (CrossShopShare) obj;
        // currency is compared with equals, so it must be non-null; the two numeric fields compare
        // by value.
        return this.monthMinor == crossShopShare.monthMinor && this.currency.equals(crossShopShare.currency) && this.rateBp == crossShopShare.rateBp;
    }

    @Override
    public final int hashCode() {
        // Folds month, currency and rate with multiplier 31 in that order, so the hash agrees with
        // equals.
        return Integer.hashCode(this.rateBp) + ComposeHelpers.combineString(Long.hashCode(this.monthMinor) * 31, this.currency, 31);
    }

    @Override
    public final String toString() {
        return "CrossShopShare(monthMinor=" + this.monthMinor + ", currency=" + this.currency + ", rateBp=" + this.rateBp + ")";
    }
}
