package app.actions2;

import app.chat.SyncManager;
import app.paint.PaperKind;
import app.ui.AnswerViewsKt;
import fields.FieldSpec;
import panels.PanelsKt;

/**
 * Composable lambda shared by three call sites; {@link #caseIndex} selects which panel is rendered
 * and how the untyped fields are read back.
 */
public final class DispatchLambda2 implements e9.p_2 {
    /**
     * Set only by the constructors: 0 for the label/options one, 1 for the label/text/FieldSpec
     * one, 2 for the PaperKind-first one. invoke casts the untyped fields by this value, so a
     * mismatch throws ClassCastException.
     */
    public final int caseIndex;
    public final float firstValue;
    public final float secondValue;
    public final boolean enabled;
    /**
     * Holds a PaperKind in cases 0 and 2 and a String in case 1.
     */
    public final Object kindOrText;
    public final SyncManager viewModel;
    public final e9.l_2 firstCallback;
    public final e9.a_2 action;
    public final e9.l_2 secondCallback;
    public final e9.l_2 thirdCallback;
    /**
     * Holds a String label in cases 0 and 1 and an e9.l_2 callback in case 2.
     */
    public final Object labelOrCallback;
    /**
     * Must hold an e9.a_2 in cases 0 and 2 and an e9.p_2 in case 1, or the cast in invoke fails.
     */
    public final q8.d_2 extraFunction;
    /**
     * Holds PanelOptions in case 0, FieldSpec in case 1 and an e9.l_2 in case 2.
     */
    public final Object config;
    public final int changed;
    public final int defaultFlags;

    public DispatchLambda2(float firstValue, float secondValue, boolean enabled, PaperKind kind, SyncManager viewModel,
            e9.l_2 firstCallback, e9.a_2 action, e9.l_2 secondCallback, e9.l_2 thirdCallback, e9.l_2 callback,
            e9.a_2 extraAction, e9.l_2 configCallback, int changed, int defaultFlags) {
        // Arguments arrive in AnswerPanel's order and are read back by the default branch.
        caseIndex = 2;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.kindOrText = kind;
        this.viewModel = viewModel;
        this.firstCallback = firstCallback;
        this.action = action;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.labelOrCallback = callback;
        this.extraFunction = extraAction;
        this.config = configCallback;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.caseIndex) {
            case 0:
                {
                    String label = (String) this.labelOrCallback;
                    PaperKind kind = (PaperKind) this.kindOrText;
                    PanelOptions options = (PanelOptions) this.config;
                    e9.a_2 extraAction = (e9.a_2) extraFunction;
                    s1.p_2 composer = (s1.p_2) o;
                    // Every branch sets the lowest bit of changed before passing it on.
                    int updatedChanged = s1.q_2.I(changed | 1);
                    // Cases 0 and 1 pass defaultFlags through s1.q_2.I, while the default branch
                    // passes it unchanged.
                    int updatedDefaults = s1.q_2.I(defaultFlags);
                    PanelsKt.OptionsPanel(label, firstValue, secondValue, enabled, viewModel, kind, options,
                            this.firstCallback, action, extraAction, secondCallback, thirdCallback, composer,
                            updatedChanged, updatedDefaults);
                    break;
                }
            case 1:
                {
                    String label = (String) this.labelOrCallback;
                    String text = (String) this.kindOrText;
                    FieldSpec spec = (FieldSpec) this.config;
                    e9.p_2 extraCallback = (e9.p_2) extraFunction;
                    s1.p_2 composer = (s1.p_2) o;
                    int updatedChanged = s1.q_2.I(changed | 1);
                    int updatedDefaults = s1.q_2.I(defaultFlags);
                    PanelsKt.FieldPanel(label, text, firstValue, secondValue, enabled, spec, viewModel,
                            this.firstCallback, secondCallback, thirdCallback, extraCallback, action, composer,
                            updatedChanged, updatedDefaults);
                    break;
                }
            // Reached only with caseIndex 2, the only other value a constructor sets.
            default:
                {
                    PaperKind kind = (PaperKind) this.kindOrText;
                    e9.l_2 callback = (e9.l_2) this.labelOrCallback;
                    e9.a_2 extraAction = (e9.a_2) extraFunction;
                    e9.l_2 configCallback = (e9.l_2) this.config;
                    s1.p_2 composer = (s1.p_2) o;
                    int updatedChanged = s1.q_2.I(changed | 1);
                    AnswerViewsKt.AnswerPanel(firstValue, secondValue, enabled, kind, viewModel, this.firstCallback,
                            action, secondCallback, thirdCallback, callback, extraAction, configCallback, composer,
                            updatedChanged, defaultFlags);
                    break;
                }
        }
        return q8.w_2.a;
    }

    public DispatchLambda2(String label, float firstValue, float secondValue, boolean enabled, SyncManager viewModel,
            PaperKind kind, PanelOptions options, e9.l_2 firstCallback, e9.a_2 action, e9.a_2 extraAction,
            e9.l_2 secondCallback, e9.l_2 thirdCallback, int changed, int defaultFlags) {
        // Arguments arrive in OptionsPanel's order.
        caseIndex = 0;
        this.labelOrCallback = label;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.kindOrText = kind;
        this.config = options;
        this.firstCallback = firstCallback;
        this.action = action;
        this.extraFunction = extraAction;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    public DispatchLambda2(String label, String text, float firstValue, float secondValue, boolean enabled,
            FieldSpec spec, SyncManager viewModel, e9.l_2 firstCallback, e9.l_2 secondCallback, e9.l_2 thirdCallback,
            e9.p_2 extraCallback, e9.a_2 action, int changed, int defaultFlags) {
        // Arguments arrive in FieldPanel's order.
        caseIndex = 1;
        this.labelOrCallback = label;
        this.kindOrText = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.config = spec;
        this.viewModel = viewModel;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.extraFunction = extraCallback;
        this.action = action;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
