package app.actions2;

import androidx.compose.animation.core.Animatable;
import app.util.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * A swiped row's side action (its archive side): the row settles back to rest, then the action runs. kind is the
 * compiled form's slot.
 */
public final class SwipeRowAction implements Function0 {
    public final Function0 action;
    public final CoroutineScope scope;
    public final Animatable offset;
    public final boolean reversed;

    public SwipeRowAction(Function0 action, CoroutineScope scope, Animatable offset, boolean reversed, int kind) {
        this.action = action;
        this.scope = scope;
        this.offset = offset;
        this.reversed = reversed;
    }

    @Override
    public final Object invoke() {
        UiUtils.launchAnimation(this.scope, this.offset, this.reversed);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
