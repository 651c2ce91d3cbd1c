/*
 * Immutable value holding a shop's display name, area, timezone and currency. Equality compares
 * all four strings and the hash covers the same four. toString gives ShopProfile(displayName=...,
 * area=..., timezone=..., currency=...), built through two ComposeHelpers calls.
 */
package app.shop;

import app.dispatch.ComposeHelpers;

public final class ShopProfile {
    /**
     * A plain Object with no members of its own.
     */
    public static final Object Companion = new Object();
    public final String displayName;
    public final String area;
    public final String timezone;
    public final String currency;

    public ShopProfile(String displayName, String area, String timezone, String currency) {
        this.displayName = displayName;
        this.area = area;
        this.timezone = timezone;
        this.currency = currency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShopProfile)) {
            return false;
        }
        ShopProfile shopProfile = (ShopProfile) obj;
        // All four fields are dereferenced without null checks, so each is expected to be
        // non-null.
        return this.displayName.equals(shopProfile.displayName) && this.area.equals(shopProfile.area) && this.timezone.equals(shopProfile.timezone) && this.currency.equals(shopProfile.currency);
    }

    @Override
    public final int hashCode() {
        // displayName's hash times 31 is folded with area and timezone via combineString, then
        // currency's hash is added.
        return this.currency.hashCode() + ComposeHelpers.combineString(ComposeHelpers.combineString(this.displayName.hashCode() * 31, this.area, 31), this.timezone, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = ComposeHelpers.newBuilderFive("ShopProfile(displayName=", this.displayName, ", area=", this.area, ", timezone=");
        return ComposeHelpers.appendFourAndGet(builder, this.timezone, ", currency=", this.currency, ")");
    }
}
