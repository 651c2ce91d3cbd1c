package app.chat;

import app.explore.ShortcutHelper;

/**
 * Recomposition lambda that calls animatedProgressBar again with the same captured arguments.
 */
public final class PaintAction implements e9.p_2 {
    public final float $width;
    public final float $progress;
    public final float $waveWidth;
    public final boolean $visible;
    public final a2.j_2 $paint;
    public final int $$changed;

    public PaintAction(float width, float progress, float waveWidth, boolean visible, a2.j_2 paint, int changed) {
        this.$width = width;
        this.$progress = progress;
        this.$waveWidth = waveWidth;
        this.$visible = visible;
        this.$paint = paint;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s1.p_2 composer = (s1.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set on the captured flags before they pass through s1.q_2.I. Example: 6 becomes
        // 7.
        ShortcutHelper.animatedProgressBar(this.$width, this.$progress, this.$waveWidth, this.$visible, this.$paint, composer, s1.q_2.I(this.$$changed | 1));
        return q8.w_2.a;
    }
}
