package app.agent;

import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;

public final class VariantDispatcher implements e9.p_2 {
    public final g2.p_2 modifier;
    public final int variant;

    /**
     * The changed parameter is dropped; only modifier and variant are kept.
     */
    public VariantDispatcher(g2.p_2 modifier, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int flags;
        // Variant 0 passes 7 to s1.q_2.I and the other variants pass 1. Any variant other than 0,
        // 1 or 2 falls through to z0.n_2.a.
        switch (this.variant) {
            case 0:
                flags = s1.q_2.I(7);
                LongSparseCleaner.renderPlaceholder(this.modifier, ((s1.p_2) composer), flags);
                break;
            case 1:
                flags = s1.q_2.I(1);
                AgentLinkSheet.drawFaintContainer(this.modifier, ((s1.p_2) composer), flags);
                break;
            case 2:
                flags = s1.q_2.I(1);
                AnswerViewsKt.PaperSurface(this.modifier, ((s1.p_2) composer), flags);
                break;
            default:
                flags = s1.q_2.I(1);
                z0.n_2.a(this.modifier, ((s1.p_2) composer), flags);
                break;
        }
        return q8.w_2.a;
    }
}
