package app.shop;

/**
 * All four cases make the same PriceCard call with the same captured values, so $variant selects a
 * case but never changes the result.
 */
public final class ShopContentLambda implements e9.p_2 {
    public final int $variant;
    public final e9.q_2 f$content;
    public final int f$extra;
    public final int f$flags;
    public final PriceAlertCard f$owner;
    public final g2.p_2 f$theme;

    public ShopContentLambda(PriceAlertCard card, e9.q_2 content, g2.p_2 theme, int flags, int extra, int variant) {
        this.$variant = variant;
        this.f$owner = card;
        this.f$content = content;
        this.f$theme = theme;
        this.f$flags = flags;
        this.f$extra = extra;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch ($variant) {
            case 0: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).intValue();
                // Bit 1 of f$flags is always forced on before the value goes through s1.q_2.I.
                // f$extra is passed on unchanged.
                int changedVal = s1.q_2.I(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return q8.w_2.a;
            }
            case 1: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).intValue();
                int changedVal = s1.q_2.I(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return q8.w_2.a;
            }
            case 2: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).intValue();
                int changedVal = s1.q_2.I(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return q8.w_2.a;
            }
            default: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).intValue();
                int changedVal = s1.q_2.I(f$flags | 1);
                CardComposablesKt.PriceCard(f$owner, f$content, f$theme, composer, changedVal, f$extra);
                return q8.w_2.a;
            }
        }
    }
}
