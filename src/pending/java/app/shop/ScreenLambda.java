package app.shop;

/**
 * Each variant runs the same KindPackCard call with the captured arguments. The variant only
 * chooses the branch.
 */
public final class ScreenLambda implements e9.p_2 {

    public final int variant;

    public final ShopConfirmCard url;

    public final KindPack title;

    public final e9.q_2 description;

    public final g2.p_2 image;

    public final int index;

    public final int icon;

    /**
     * Parameter order differs from field order. The variant comes last here.
     */
    public ScreenLambda(ShopConfirmCard url, KindPack title, e9.q_2 description, g2.p_2 image, int index, int icon, int variant) {
        this.variant = variant;
        this.url = url;
        this.title = title;
        this.description = description;
        this.image = image;
        this.index = index;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                s1.p_2 currentComposer = (s1.p_2) composer;
                ((Integer) changed).intValue();
                // The low bit of index is always set before the value goes on as flags, so index 4
                // passes 5.
                int flags = s1.q_2.I(this.index | 1);
                HomeCardKt.KindPackCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            case 1: {
                s1.p_2 currentComposer = (s1.p_2) composer;
                ((Integer) changed).intValue();
                int flags = s1.q_2.I(this.index | 1);
                HomeCardKt.KindPackCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            case 2: {
                s1.p_2 currentComposer = (s1.p_2) composer;
                ((Integer) changed).intValue();
                int flags = s1.q_2.I(this.index | 1);
                HomeCardKt.KindPackCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
            default: {
                s1.p_2 currentComposer = (s1.p_2) composer;
                ((Integer) changed).intValue();
                int flags = s1.q_2.I(this.index | 1);
                HomeCardKt.KindPackCard(this.url, this.title, this.description, this.image, currentComposer, flags, this.icon);
                break;
            }
        }

        return q8.w_2.a;
    }
}
