package app.actions2;

/**
 * Companion holder of {@link ShopPlanMatcher}.
 */
public final class ShopPlanCompanion {
}
