package app.actions2;

import app.call.ui.AppUtilsKt;
import app.office.AgentLinkSheet;

public final class DispatchLambda implements e9.p_2 {
    public final int caseIndex;
    public final e9.l_2 block;
    public final g2.p_2 modifier;

    /**
     * dummy is ignored. caseIndex 0 renders CallAction, and any other value renders
     * AgentLinkSheet.Content.
     */
    public DispatchLambda(e9.l_2 callback, g2.p_2 modifier, int dummy, int caseIndex) {
        this.caseIndex = caseIndex;
        this.block = callback;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Number) obj2).intValue();
        switch (this.caseIndex) {
            case 0:
                AppUtilsKt.CallAction(s1.q_2.I(49), this.block, this.modifier, composer);
                break;
            default:
                AgentLinkSheet.Content(s1.q_2.I(1), this.block, this.modifier, composer);
                break;
        }
        return q8.w_2.a;
    }
}
