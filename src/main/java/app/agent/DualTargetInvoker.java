/*
 * Stores the arguments of a composable call so the call can be re-run later with a Composer.
 * target and callback are typed as Object and Function, and invoke casts them back according to
 * mode. The constructor that ran fixes mode, so it also decides which casts are valid. The Integer
 * argument of invoke is only type-checked. The stored flags are passed on instead, with bit 0 set
 * by updateChangedFlags.
 */
package app.agent;

import kotlin.Function;
import app.files3.LongSparseCleaner;
import app.paint.ButtonVariant;
import app.shop.CardComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Serves two composables. The String/Function2 constructor sets mode 0 and leads to
 * LongSparseCleaner.bindAction. The ButtonVariant/Function0 constructor sets mode 1 and leads
 * to CardComposablesKt.ChoiceRow.
 */
public final class DualTargetInvoker implements Function2 {
    /**
     * Set only by the constructors, 0 or 1, and never changed, so each instance always takes the
     * same branch in invoke.
     */
    public final int mode;
    public final String name;
    public final String key;
    /**
     * Holds the label String in mode 0 or the ButtonVariant in mode 1; a mismatched cast here
     * would throw ClassCastException.
     */
    public final Object target;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onAction;
    /**
     * Holds a Function2 in mode 0 and a Function0 in mode 1, matching the parameter type of the
     * constructor used.
     */
    public final Function callback;
    public final int flags;
    public final int changed;

    public DualTargetInvoker(String name, String key, ButtonVariant buttonVariant, boolean enabled, boolean visible, Function0 onAction, Function0 callback, int flags, int changed) {
        this.mode = 1;
        this.name = name;
        this.key = key;
        this.target = buttonVariant;
        this.enabled = enabled;
        this.visible = visible;
        this.onAction = onAction;
        this.callback = callback;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Object callbackValue = this.callback;
        Object targetValue = this.target;
        // Only 0 is checked explicitly; mode 1, and any other value, falls to the ChoiceRow
        // branch.
        switch (this.mode) {
            case 0:
                String label = (String) targetValue;
                Function2 content = (Function2) callbackValue;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // flags | 1 sets bit 0 before updateChangedFlags converts it, while changed is
                // forwarded untouched; e.g. flags 6 becomes 7 before conversion.
                LongSparseCleaner.bindAction(this.name, this.key, this.enabled, label, this.visible, this.onAction, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
                break;
            default:
                ButtonVariant buttonVariant = (ButtonVariant) targetValue;
                Function0 actionCallback = (Function0) callbackValue;
                Composer rowComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                CardComposablesKt.ChoiceRow(this.name, this.key, buttonVariant, this.enabled, this.visible, this.onAction, actionCallback, rowComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.changed);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The parameter order differs from the other constructor: enabled comes before label here, and
     * label is stored in target rather than a field of its own.
     */
    public DualTargetInvoker(String name, String key, boolean enabled, String label, boolean visible, Function0 onAction, Function2 callback, int flags, int changed) {
        this.mode = 0;
        this.name = name;
        this.key = key;
        this.enabled = enabled;
        this.target = label;
        this.visible = visible;
        this.onAction = onAction;
        this.callback = callback;
        this.flags = flags;
        this.changed = changed;
    }
}
