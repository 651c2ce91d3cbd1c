/*
 * Three safety tiers, each carrying a level number from 1 to 3.
 */
package app.phonecontrol.actions;

public enum SafetyTier {
    Tier1NeverTouch(1),
    Tier2PerUseOnly(2),
    Tier3Standard(3);

    public final int level;

    SafetyTier(int i) {
        this.level = i;
    }
}
