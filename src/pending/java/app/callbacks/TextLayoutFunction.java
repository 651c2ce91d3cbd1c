/*
 * Holds every argument of a call to one of two text composables so the call can be replayed later
 * as a Function2 of a Composer and an int. Each constructor fixes kind by its parameter order, and
 * invoke switches on kind. Both branches pass the same thirteen arguments in the same order; only
 * the callee differs. All fields are final, so each replay passes identical values and only the
 * Composer varies. The int argument is null-checked and otherwise ignored.
 */
package app.callbacks;

import app.files3.LongSparseCleaner;
import app.ui.tasks.LoadSuccess;

import app.call.ui.AppUtilsKt;


import foundation.LoadError;


import layout.PointerInput;
import layout.StoppedState;


import ui.Alignment;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * This is a deferred call to one of two text composables. Kind picks which one, and every argument
 * is captured at construction.
 */
public final class TextLayoutFunction implements Function2 {
    /**
     * Only the constructors set this, to 0 or 1; invoke sends 0 to showSelectableText and any
     * other value to showText.
     */
    public final int kind;
    public final Modifier modifier;
    public final ApprovalTier state;
    public final PointerInput pointerInput;
    public final boolean enabled;
    public final LoadError loadError;
    public final boolean active;
    public final LoadSuccess loadSuccess;
    public final Alignment alignment;
    public final StoppedState stoppedState;
    public final Function1 onChange;
    /**
     * These are the caller's changed flags. invoke ORs in bit 0 before updateChangedFlags, so 4
     * becomes 5 and 5 stays 5.
     */
    public final int changed;
    /**
     * This is never altered here; both branches forward it as the second argument.
     */
    public final int defaults;

    /**
     * This parameter order sets kind 1, which routes to AppUtilsKt.showText.
     */
    public TextLayoutFunction(Modifier modifier, ApprovalTier state, PointerInput pointerInput, boolean enabled, LoadError loadError, boolean active, LoadSuccess loadSuccess, Alignment alignment, StoppedState stoppedState, Function1 onChange,
            int changed, int defaults) {
        this.kind = 1;
        this.modifier = modifier;
        this.state = state;
        this.pointerInput = pointerInput;
        this.enabled = enabled;
        this.loadError = loadError;
        this.active = active;
        this.loadSuccess = loadSuccess;
        this.alignment = alignment;
        this.stoppedState = stoppedState;
        this.onChange = onChange;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only kind 0 is matched explicitly, so kind 1, or any other value, falls through to the
        // showText branch.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Kind 0 forwards defaults unchanged. Only changed goes through
                // updateChangedFlags, and its bit 0 is forced on.
                LongSparseCleaner.showSelectableText(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.state, this.onChange, this.alignment, this.modifier, composer, this.loadSuccess, this.loadError, this.stoppedState, this.pointerInput, this.enabled, this.active);
                break;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // As in kind 0, defaults is forwarded unchanged.
                AppUtilsKt.showText(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults, this.state, this.onChange, this.alignment, this.modifier, composer, this.loadSuccess, this.loadError, this.stoppedState, this.pointerInput, this.enabled, this.active);
                break;
            }
        }
        // The composables' results are not used, so both branches return Unit.
        return Unit.INSTANCE;
    }

    /**
     * The two constructors differ only in the order of their parameters. This one sets kind 0,
     * which routes to showSelectableText.
     */
    public TextLayoutFunction(Modifier modifier, ApprovalTier state, PointerInput pointerInput, boolean enabled, StoppedState stoppedState, Alignment alignment, LoadError loadError, boolean active, LoadSuccess loadSuccess, Function1 onChange,
            int changed, int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.state = state;
        this.pointerInput = pointerInput;
        this.enabled = enabled;
        this.stoppedState = stoppedState;
        this.alignment = alignment;
        this.loadError = loadError;
        this.active = active;
        this.loadSuccess = loadSuccess;
        this.onChange = onChange;
        this.changed = changed;
        // The field assignments match the kind-1 constructor one for one; only the parameter
        // positions differ.
        this.defaults = defaults;
    }
}
