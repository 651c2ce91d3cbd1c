/*
 * Maps shop key strings to localization keys and to button icon variants. Each lookup is a plain
 * switch on the given string, and Java throws a NullPointerException if that string is null.
 */
package app.shop;

import app.paint.ButtonVariant;

public final class ShopKeysKt {
    // Home
    public static String homeLabelKey(String key) { switch (key) { case "arrived": return "shop.home.arrived"; case "booked": return "shop.home.booked"; case "errands": return "shop.home.errands"; case "in_house": return "shop.home.inHouse"; case "needs_you": return "shop.home.needsYou"; case "checking_in": return "shop.home.checkingIn"; default: return "shop.home." + key; } }

    /**
     * Prefixes the perk name with "perk.", so "spa" becomes "perk.spa".
     */
    public static String perkKey(String perk) { return "perk." + perk; }
    /**
     * Several kinds share the Clock icon, and any kind not listed falls back to ListDots.
     */
    public static ButtonVariant iconFor(String kind) {
        switch (kind) { case "tip_split": return ButtonVariant.Check; case "rebook_reminder": case "pack_balance": case "waitlist": return ButtonVariant.Clock;
            case "reviews_held": return ButtonVariant.Lock; case "packages_in_pool": return ButtonVariant.Bed;
            case "concierge": return ButtonVariant.Globe; case "allergy_notes": return ButtonVariant.FileDoc;
            case "preferred_staff": return ButtonVariant.Scissors; default: return ButtonVariant.ListDots; }
    }
}
