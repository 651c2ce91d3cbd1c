/*
 * Takes a note string and saves it against a chat line. On each call it gives haptic feedback on
 * the view when one is present. It then passes the note, the source line's current id and the sync
 * manager to MessageJson.updateNote.
 */
package app.ui;

import android.view.View;

import app.chat.MessageJson;
import app.chat.RiverLine;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickFeedbackHandler implements Function1 {
    public final View view;
    public final MessageJson route;
    public final RiverLine source;
    public final SyncManager repository;

    public ClickFeedbackHandler(
            final View view,
            final MessageJson route,
            final RiverLine source,
            final SyncManager store) {
        this.view = view;
        this.route = route;
        this.source = source;
        this.repository = store;
    }

    @Override
    public final Object invoke(final Object obj) {
        ((String)obj).getClass();

        // With a null view the haptic step is skipped, but the note is still saved.
        if (this.view != null) {
            this.view.performHapticFeedback(4);
        }

        final MessageJson messageJson = this.route;
        // The id is read from the source at call time, not captured when the handler is built.
        final String id = this.source.getId();
        final SyncManager store = this.repository;

        messageJson.updateNote(id, (String)obj, store);
        return Unit.INSTANCE;
    }
}
