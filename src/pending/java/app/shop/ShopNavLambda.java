package app.shop;

public final class ShopNavLambda implements e9.p_2 {
    public final int $variant;
    public final VaultRequestCard f$owner;
    public final e9.s_2 f$state;
    public final e9.q_2 f$trailing;
    public final e9.p_2 f$widget;

    /**
     * The changed argument is not stored. Both cases pass the fixed value 9 through s1.q_2.I
     * instead.
     */
    public ShopNavLambda(VaultRequestCard card, e9.q_2 trailing, e9.s_2 state, e9.p_2 widget, int changed, int variant) {
        this.$variant = variant;
        this.f$owner = card;
        this.f$trailing = trailing;
        this.f$state = state;
        this.f$widget = widget;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both cases are identical, and both always pass g2.m_2.a as the fifth argument.
        switch ($variant) {
            case 0: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).getClass();
                int changedVal = s1.q_2.I(9);
                CardComposablesKt.VaultList(f$owner, f$trailing, f$state, f$widget, g2.m_2.a, composer, changedVal);
                return q8.w_2.a;
            }
            default: {
                s1.p_2 composer = (s1.p_2) p1;
                ((Integer) p2).getClass();
                int changedVal = s1.q_2.I(9);
                CardComposablesKt.VaultList(f$owner, f$trailing, f$state, f$widget, g2.m_2.a, composer, changedVal);
                return q8.w_2.a;
            }
        }
    }
}
