package app.files2;

import app.office.AgentLinkSheet;
import app.paint.PaperType;
import app.paint.TextStyle;

/**
 * Draws the title as a weight-500 text label in the Ink paper type. The kind passed to the
 * constructor picks one of four layouts inside d.
 */
public final class InkIconContent implements e9.q_2 {
    public final int kind;
    public final String title;

    public InkIconContent(String str, int i) {
        this.kind = i;
        this.title = str;
    }

    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        // Kinds 0 and 1 are identical and use a 160 size argument. Kind 2 passes no modifier and
        // zero or default options. Any other kind uses 180 and a different option set.
        switch (this.kind) {
            case 0:
                z0.k1_2 sizedBoxSpacer = (z0.k1_2) obj;
                s1.p_2 composer = (s1.p_2) obj2;
                int intValue = (Integer) obj3;
                sizedBoxSpacer.getClass();
                // The second argument is false only when bit 4 is set and bit 0 is clear. For
                // example, 16 gives false, while 17 and 0 give true. When T returns false, W runs
                // and nothing is drawn.
                if (composer.T(intValue & 1, (intValue & 17) != 16)) {
                    TextStyle.Companion.getClass();
                    TextStyle style = TextStyle.presets.withWeight(500);
                    g2.p_2 modifier = z0.b_2.R(g2.m_2.a, 0.0f, 160, 1);
                    AgentLinkSheet.drawTextLabel(this.title, style, modifier, PaperType.Ink, null, 1, 2, 0, null, true, null, composer, 807079296, 1424);
                } else {
                    composer.W();
                }
                return q8.w_2.a;
            case 1:
                z0.k1_2 sizedBoxSpacer2 = (z0.k1_2) obj;
                s1.p_2 composer2 = (s1.p_2) obj2;
                int intValue2 = (Integer) obj3;
                sizedBoxSpacer2.getClass();
                if (composer2.T(intValue2 & 1, (intValue2 & 17) != 16)) {
                    TextStyle.Companion.getClass();
                    TextStyle style2 = TextStyle.presets.withWeight(500);
                    g2.p_2 modifier2 = z0.b_2.R(g2.m_2.a, 0.0f, 160, 1);
                    AgentLinkSheet.drawTextLabel(this.title, style2, modifier2, PaperType.Ink, null, 1, 2, 0, null, true, null, composer2, 807079296, 1424);
                } else {
                    composer2.W();
                }
                return q8.w_2.a;
            case 2:
                z0.k1_2 sizedBoxSpacer3 = (z0.k1_2) obj;
                s1.p_2 composer3 = (s1.p_2) obj2;
                int intValue3 = (Integer) obj3;
                sizedBoxSpacer3.getClass();
                if (composer3.T(intValue3 & 1, (intValue3 & 17) != 16)) {
                    TextStyle.Companion.getClass();
                    // Unlike the other kinds, no size modifier is passed, so the label takes
                    // whatever size the caller's layout gives it.
                    AgentLinkSheet.drawTextLabel(this.title, TextStyle.presets.withWeight(500), null, PaperType.Ink, null, 0, 0, 0, null, false, null, composer3, 3072, 2036);
                } else {
                    composer3.W();
                }
                return q8.w_2.a;
            default:
                z0.k1_2 sizedBoxSpacer4 = (z0.k1_2) obj;
                s1.p_2 composer4 = (s1.p_2) obj2;
                int intValue4 = (Integer) obj3;
                sizedBoxSpacer4.getClass();
                if (composer4.T(intValue4 & 1, (intValue4 & 17) != 16)) {
                    TextStyle.Companion.getClass();
                    TextStyle style3 = TextStyle.presets.withWeight(500);
                    // Same as kinds 0 and 1 except for the 180 size argument and its own option
                    // and flag values.
                    g2.p_2 modifier3 = z0.b_2.R(g2.m_2.a, 0.0f, 180, 1);
                    AgentLinkSheet.drawTextLabel(this.title, style3, modifier3, PaperType.Ink, null, 1, 0, 0, null, true, null, composer4, 805506432, 1488);
                } else {
                    composer4.W();
                }
                return q8.w_2.a;
        }
    }
}
