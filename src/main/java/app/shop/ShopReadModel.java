/*
 * Immutable snapshot of one shop: entitlement, profile, thinking pool, today, guard, crew, perks,
 * desk summary, cross-shop share, referral and an attachable flag, compared and hashed across all
 * eleven fields. copy rebuilds it with a new guard, desk or flag, and isAttachable combines the
 * flag with the entitlement state. The status list, statusKey and formatWhen give the summary card
 * its columns, label keys and time text.
 */
package app.shop;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;

import java.util.List;

public final class ShopReadModel {

    public static final ShopSnapshotParser Companion = new ShopSnapshotParser();

    public final ShopEntitlement entitlement;
    public final ShopProfile profile;
    public final ShopThinkingPool thinking;
    public final ShopToday today;
    public final ShopGuard guard;
    public final List crew;
    public final List perks;
    public final ShopDeskSummary desk;
    public final CrossShopShare crossShopShare;
    public final ShopReferral referral;
    /**
     * Only part of the attach decision: isAttachable also requires the entitlement to be neither
     * paused nor canceled.
     */
    public final boolean attributionAttachable;

    public ShopReadModel(ShopEntitlement entitlement, ShopProfile profile, ShopThinkingPool thinking, ShopToday today, ShopGuard guard, List crew, List perks, ShopDeskSummary desk, CrossShopShare crossShopShare, ShopReferral referral, boolean attributionAttachable) {
        this.entitlement = entitlement;
        this.profile = profile;
        this.thinking = thinking;
        this.today = today;
        this.guard = guard;
        this.crew = crew;
        this.perks = perks;
        this.desk = desk;
        this.crossShopShare = crossShopShare;
        this.referral = referral;
        this.attributionAttachable = attributionAttachable;
    }

    public final ShopEntitlement getEntitlement() { return this.entitlement; }
    public final ShopDeskSummary getDesk() { return this.desk; }
    public final List getPerks() { return this.perks; }

    public final String getEntitlementCode() {
        // Returns the entitlement's shop id; entitlement must be non-null.
        return this.entitlement.getShopId();
    }

    /** True while the attachable flag is set and the entitlement is neither paused nor canceled. */
    public final boolean isAttachable() {
        if (!this.attributionAttachable) return false;
        ShopEntitlement e = this.entitlement;
        // The status match is exact and case-sensitive, so "Paused" would not block attaching.
        return !e.getStatus().equals("paused") && !e.isCanceled();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShopReadModel) {
                ShopReadModel shopReadModel = (ShopReadModel) obj;
                // Every reference field is dereferenced, so all must be non-null; crew and perks
                // use List.equals, which compares elements in order.
                if (this.entitlement.equals(shopReadModel.entitlement) && this.profile.equals(shopReadModel.profile) && this.thinking.equals(shopReadModel.thinking) && this.today.equals(shopReadModel.today) && this.guard.equals(shopReadModel.guard) && this.crew.equals(shopReadModel.crew) && this.perks.equals(shopReadModel.perks) && this.desk.equals(shopReadModel.desk) && this.crossShopShare.equals(shopReadModel.crossShopShare) && this.referral.equals(shopReadModel.referral) && this.attributionAttachable == shopReadModel.attributionAttachable) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, with the list fields going
        // through combineList, so the hash agrees with equals.
        return Boolean.hashCode(this.attributionAttachable) + ((this.referral.hashCode() + ((this.crossShopShare.hashCode() + ((this.desk.hashCode() + ComposeHelpers.combineList(this.perks, ComposeHelpers.combineList(this.crew, (this.guard.hashCode() + ((this.today.hashCode() + ((this.thinking.hashCode() + ((this.profile.hashCode() + (this.entitlement.hashCode() * 31)) * 31)) * 31)) * 31)) * 31, 31), 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendBoolString(new StringBuilder("ShopReadModel(entitlement=").append(this.entitlement).append(", profile=").append(this.profile)
                .append(", thinking=").append(this.thinking).append(", today=").append(this.today).append(", guard=").append(this.guard)
                .append(", crew=").append(this.crew).append(", perks=").append(this.perks).append(", desk=").append(this.desk)
                .append(", crossShopShare=").append(this.crossShopShare).append(", referral=").append(this.referral)
                .append(", attributionAttachable="), this.attributionAttachable, ")");
    }

    /** Copies the model; only the guard, the desk and the attachable flag may differ. Bits of mask keep the old value. */
    public static ShopReadModel copy(ShopReadModel shopReadModel, ShopGuard shopGuard, ShopDeskSummary shopDeskSummary, int mask) {
        ShopGuard guard = shopGuard;
        // Bit 16 stands for the guard, the fifth field. With mask 16|1024, the old guard and flag
        // are kept and the new desk is taken.
        if ((mask & 16) != 0) {
            guard = shopReadModel.guard;
        }
        ShopDeskSummary desk = shopDeskSummary;
        if ((mask & 128) != 0) {
            desk = shopReadModel.desk;
        }
        // Unlike guard and desk, the flag has no parameter: without bit 1024 the copy's
        // attributionAttachable is false.
        boolean attachable = false;
        if ((mask & 1024) != 0) {
            attachable = shopReadModel.attributionAttachable;
        }
        return new ShopReadModel(shopReadModel.entitlement, shopReadModel.profile, shopReadModel.thinking, shopReadModel.today, guard, shopReadModel.crew, shopReadModel.perks, desk, shopReadModel.crossShopShare, shopReadModel.referral, attachable);
    }

    // The shop home's summary card (app.actions2.ScreenLambda type 5): one column per status, in this order.
    private static final List STATUSES = java.util.Arrays.asList("needs_you", "errands");

    /**
     * Returns the shared fixed-size list built by Arrays.asList, so calling add or remove on it
     * throws.
     */
    public final List getStatuses() { return STATUSES; }

    /** The translation key of a status's label, e.g. "shop.status.needs_you". */
    public static String statusKey(String status) { return "shop.status." + status; }

    /** When an item runs: its start, with its end after a dash and its zone after them; null when it has no start. */
    public final String formatWhen(String start, String end, String zone, app.paint.AppLanguage lang) {
        // An empty start counts as missing, so an end or zone given alone still yields null.
        if (start == null || start.isEmpty()) return null;
        StringBuilder when = new StringBuilder(start);
        // With start "9:00", end "10:00" and zone "UTC" the result is "9:00–10:00 UTC"; with no
        // end it is "9:00 UTC".
        if (end != null && !end.isEmpty()) when.append('\u2013').append(end);
        if (zone != null && !zone.isEmpty()) when.append(' ').append(zone);
        return when.toString();
    }
}
