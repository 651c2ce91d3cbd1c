/*
 * Function object that, when invoked with a Composer and an int, calls
 * ShortcutHelper.BottomSheetLayout with ten values captured at construction. The changed mask it
 * sends is always built from the constant 1, not from the caller's int, so the flags passed in
 * never reach the layout.
 */
package app.chat;

import app.actions2.SignedIn;
import app.explore.ShortcutHelper;
import app.paint.PaperKind;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class GroupPageLambda implements Function2
{

    public final NavigationState state;
    public final SignedIn signedIn;
    public final Function0 action;
    public final Function1 onSelect;
    public final SyncManager repository;
    public final boolean clipBasic;
    public final float width;
    public final Function1 onChange;
    public final PaperKind kind;
    public final float height;

    /**
     * The trailing int n is accepted but not stored, and nothing in invoke depends on it.
     */
    public GroupPageLambda(final NavigationState state, final SyncManager repository, final PaperKind kind, final Function1 onSelect, final SignedIn signedIn, final Function1 onChange, final Function0 action, final float width, final float height, final boolean clipBasic, final int n) {
        this.state = state;
        this.repository = repository;
        this.kind = kind;
        this.onSelect = onSelect;
        this.signedIn = signedIn;
        this.onChange = onChange;
        this.action = action;
        this.width = width;
        this.height = height;
        this.clipBasic = clipBasic;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).getClass();
        // o2 is only null-checked, so every replay sends updateChangedFlags(1) no matter what
        // flags the caller passes.
        final int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments keep the constructor's order, with composer, changed and an empty default mask appended last.
        ShortcutHelper.BottomSheetLayout(this.state, this.repository, this.kind, this.onSelect, this.signedIn, this.onChange, this.action, this.width, this.height, this.clipBasic, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
