/*
 * Two-argument function with two uses, picked by variant. Variants 0 and 1 take a HapticTarget and
 * a Function0, then call ShortcutHelper.selectItem with the stored View, NavigationState,
 * CoroutineScope and enabled flag. Variant 2 is Compose content: it takes a Composer and an
 * Integer and draws an info section from the two stored strings and the action. The three Object
 * fields hold different types for each use, so each branch casts them back.
 */
package app.chat;

import android.view.View;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.explore.ShortcutHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DispatchView implements Function2 {
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final Object action;
    public final boolean enabled;

    /**
     * This constructor always sets variant 2, whatever i is, so the fields hold the two strings
     * and the Function0 that the default branch casts.
     */
    public DispatchView(boolean z, String str, String str2, Function0 function0, int i) {
        this.variant = 2;
        this.enabled = z;
        this.primary = str;
        this.secondary = str2;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                View view = (View) this.primary;
                NavigationState tabBar = (NavigationState) this.secondary;
                CoroutineScope coroutineScope = (CoroutineScope) this.action;
                HapticTarget state = (HapticTarget) obj;
                Function0 dispatch = (Function0) obj2;
                state.getClass();
                dispatch.getClass();
                ShortcutHelper.selectItem(view, tabBar, coroutineScope, this.enabled, state, dispatch, 32);
                break;
            }
            case 1: {
                View view = (View) this.primary;
                NavigationState tabBar = (NavigationState) this.secondary;
                CoroutineScope coroutineScope = (CoroutineScope) this.action;
                HapticTarget state = (HapticTarget) obj;
                Function0 dispatch = (Function0) obj2;
                state.getClass();
                dispatch.getClass();
                ShortcutHelper.selectItem(view, tabBar, coroutineScope, this.enabled, state, dispatch, 32);
                break;
            }
            default: {
                // The Integer argument is only null-checked and its value is not passed on; the
                // changed flags come from the fixed 3073.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
                ShortcutHelper.drawInfoSection(this.enabled, (String) this.primary, (String) this.secondary, (Function0) this.action, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Precondition: i should be 0 or 1. Any other value sends calls to the default branch, whose
     * casts of the View and NavigationState to String throw.
     */
    public DispatchView(int i, View view, NavigationState navigationState, CoroutineScope coroutineScope, boolean z) {
        this.variant = i;
        this.primary = view;
        this.secondary = navigationState;
        this.action = coroutineScope;
        this.enabled = z;
    }
}
