/*
 * Zero-argument function that sets the captured MutableState to false, then calls the captured
 * two-argument callback with a new Page wrapping StartPage.INSTANCE and that same false. Both
 * switch branches do exactly this, so id does not change the result.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class ToggleLambda implements Function0
{
    public final Function2 callback;

    public final int id;
    public final MutableState state;

    public ToggleLambda(final Function2 callback, final MutableState state, final int id) {
        this.id = id;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                final Boolean closed = Boolean.FALSE;
                // The state is set before the callback runs, so any read of it inside the callback
                // already sees false.
                this.state.setValue(closed);
                final Page page = new Page(StartPage.INSTANCE);
                this.callback.invoke(page, closed);
                break;
            }
            default: {
                final Boolean closed = Boolean.FALSE;
                this.state.setValue(closed);
                final Page page = new Page(StartPage.INSTANCE);
                this.callback.invoke(page, closed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
