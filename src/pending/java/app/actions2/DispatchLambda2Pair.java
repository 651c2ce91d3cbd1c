package app.actions2;

import app.chat.ExtraPage;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;

public final class DispatchLambda2Pair implements e9.p_2 {
    public final int caseIndex;
    public final e9.l_2 operator;

    /**
     * Both constructors store the same two values, and the middle int of the other one is ignored.
     */
    public DispatchLambda2Pair(e9.l_2 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.operator = callback;
    }

    public DispatchLambda2Pair(e9.l_2 callback, int dummy, int caseIndex) {
        this.caseIndex = caseIndex;
        this.operator = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 to 3 and 6 to 8 behave identically: two strings are wrapped in an ExtraPage and
        // passed to operator.
        switch (this.caseIndex) {
            case 0: {
                String str = (String) obj;
                String str2 = (String) obj2;
                // getClass() throws NullPointerException on a null string before any ExtraPage is
                // built.
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 1: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 2: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 3: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 4: {
                // The second argument is only cast to Number. The sheet is rendered with operator
                // as its callback.
                s1.p_2 composer = (s1.p_2) obj;
                ((Number) obj2).intValue();
                AgentLinkSheet.Content(s1.q_2.I(1), this.operator, g2.m_2.a, composer);
                return q8.w_2.a;
            }
            case 5: {
                // Only cast, so a second argument of another type throws. The first argument goes
                // to operator unchanged.
                q8.w_2 unit = (q8.w_2) obj2;
                this.operator.invoke(obj);
                return q8.w_2.a;
            }
            case 6: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 7: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            case 8: {
                String str = (String) obj;
                String str2 = (String) obj2;
                str.getClass();
                str2.getClass();
                this.operator.invoke(new ExtraPage(str, str2));
                return q8.w_2.a;
            }
            // Any index other than 0 to 8, including negative ones, renders AnswerActions.
            default: {
                s1.p_2 composer = (s1.p_2) obj;
                int changed = s1.q_2.I(7);
                AnswerViewsKt.AnswerActions(this.operator, composer, changed);
                return q8.w_2.a;
            }
        }
    }
}
