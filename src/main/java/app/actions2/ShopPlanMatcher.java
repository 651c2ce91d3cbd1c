/*
 * Abstract holder with a shared companion, and loading the class compiles a regex for shop plan
 * identifiers.
 */
package app.actions2;

import java.util.regex.Pattern;

public abstract class ShopPlanMatcher {
    public static final ShopPlanCompanion Companion = new ShopPlanCompanion();

    static {
        // The compiled pattern is not kept.
        Pattern.compile("mono[.]shop[.](restaurant|hotel|salon|class)[.](standard|plus)").getClass();
    }
}
