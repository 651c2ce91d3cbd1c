/*
 * Maps a bot key string to its display name by calling the static SyncManager.botDisplayName with
 * the BookSnapshot currently held in the state.
 */
package app.dispatch;

import app.brain.BookSnapshot;
import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

public final class LabelMapper implements Function1 {
    public final int kind;
    public final SyncManager resolver;
    /**
     * Holds the BookSnapshot used for every lookup.
     */
    public final MutableState valueState;

    public LabelMapper(SyncManager resolver, MutableState valueState, int kind) {
        this.kind = kind;
        this.resolver = resolver;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind runs the same three steps, including values outside 0 to 4, so kind never
        // changes the result.
        int i = this.kind;
        String botKey = (String) obj;
        switch (i) {
            case 0:
                // The getClass calls only null-check: a null key or resolver throws
                // NullPointerException before the lookup. The resolver instance itself is never
                // passed on, because botDisplayName is static.
                botKey.getClass();
                // The snapshot is read at call time, so each call uses the latest state value
                // rather than one captured at construction.
                BookSnapshot book = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book);
            case 1:
                botKey.getClass();
                BookSnapshot book2 = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book2);
            case 2:
                botKey.getClass();
                BookSnapshot book3 = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book3);
            case 3:
                botKey.getClass();
                BookSnapshot book4 = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book4);
            case 4:
                botKey.getClass();
                BookSnapshot book5 = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book5);
            default:
                botKey.getClass();
                BookSnapshot book6 = (BookSnapshot) this.valueState.getValue();
                this.resolver.getClass();
                return SyncManager.botDisplayName(botKey, book6);
        }
    }
}
