/*
 * Immutable value holding one shop's summary as seven strings plus the needsYou count. Equality
 * and hashing use all eight fields, so two summaries parsed from identical JSON are equal and hash
 * alike. ShopSummaryParser builds instances and gives every string a non-null value or default.
 * The methods below rely on that, since they dereference each field without a null check.
 */
package app.shop;

import app.dispatch.ComposeHelpers;

public final class AccountShopSummary {

    /**
     * Holds a ShopSummaryParser instance; its parse method is static, so calling it through this
     * field or through the class gives the same result.
     */
    public static final ShopSummaryParser Companion = new ShopSummaryParser();

    public final String area;
    public final String businessKind;
    public final String displayName;
    /**
     * Count read from the needs_you key; the parser leaves it at 0 when the value is missing or
     * not an integer.
     */
    public final int needsYou;
    public final String shopId;
    public final String slug;
    public final String status;
    public final String tier;

    public AccountShopSummary(
            String shopId,
            String slug,
            String displayName,
            String area,
            String businessKind,
            String tier,
            String status,
            int needsYou
    ) {
        this.shopId = shopId;
        this.slug = slug;
        this.displayName = displayName;
        this.area = area;
        this.businessKind = businessKind;
        this.tier = tier;
        this.status = status;
        this.needsYou = needsYou;
    }

    public final String getArea() {
        return this.area;
    }

    public final int getNeedsYou() {
        return this.needsYou;
    }

    public final String getShopId() {
        return this.shopId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AccountShopSummary)) return false;

        AccountShopSummary other = (AccountShopSummary) obj;

        // Every field takes part, so summaries that differ only in status or tier are unequal.
        return this.shopId.equals(other.shopId) &&
                this.slug.equals(other.slug) &&
                this.displayName.equals(other.displayName) &&
                this.area.equals(other.area) &&
                this.businessKind.equals(other.businessKind) &&
                this.tier.equals(other.tier) &&
                this.status.equals(other.status) &&
                this.needsYou == other.needsYou;
    }

    @Override
    public int hashCode() {
        // Starts from shopId's hash times 31, then folds slug, displayName, area, businessKind,
        // tier and status in that order through combineString with factor 31, covering the same
        // fields equals compares.
        int hash = ComposeHelpers.combineString(ComposeHelpers.combineString(ComposeHelpers.combineString(ComposeHelpers.combineString(
                ComposeHelpers.combineString(ComposeHelpers.combineString(this.shopId.hashCode() * 31, this.slug, 31),
                        this.displayName, 31), this.area, 31), this.businessKind, 31), this.tier, 31), this.status, 31);
        // Integer.hashCode returns needsYou itself, so the count is added directly to the folded
        // string hash.
        return Integer.hashCode(this.needsYou) + hash;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("AccountShopSummary(");
        sb.append("shopId=").append(this.shopId).append(", ");
        sb.append("slug=").append(this.slug).append(", ");
        sb.append("displayName=").append(this.displayName).append(", ");
        sb.append("area=").append(this.area).append(", ");
        sb.append("businessKind=").append(this.businessKind).append(", ");
        sb.append("tier=").append(this.tier).append(", ");
        sb.append("status=").append(this.status).append(", ");
        sb.append("needsYou=").append(this.needsYou);
        sb.append(")");

        return sb.toString();
    }
}
