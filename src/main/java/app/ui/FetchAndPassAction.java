/*
 * Click handler that builds a screen key from two ids through BrainPagesKt.createItem and passes
 * it to the navigation callback. The key is rebuilt on every click.
 */
package app.ui;

import app.chat.ScreenKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FetchAndPassAction implements Function0 {
    public final int variant;
    public final Function1 onNavigate;
    public final String userId;
    public final String senderId;

    public FetchAndPassAction(Function1 onNavigate, String userId, String senderId, int variant) {
        this.variant = variant;
        this.onNavigate = onNavigate;
        this.userId = userId;
        this.senderId = senderId;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String userId = this.userId;
                String senderId = this.senderId;
                // createItem receives the sender id first and the user id second, the reverse of
                // the constructor order, so swapping them at construction changes which screen
                // opens.
                ScreenKey createItem = BrainPagesKt.createItem(senderId, userId);
                this.onNavigate.invoke(createItem);
                return Unit.INSTANCE;
            }
            default: {
                String userId = this.userId;
                String senderId = this.senderId;
                ScreenKey createItem = BrainPagesKt.createItem(senderId, userId);
                this.onNavigate.invoke(createItem);
                return Unit.INSTANCE;
            }
        }
    }
}
