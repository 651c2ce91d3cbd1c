package app.ui;

import app.chat.Back;
import app.chat.Compose;
import app.chat.Feedback;
import app.chat.Help;
import app.chat.Inbox;
import app.chat.MeProfile;
import app.chat.Names;
import app.chat.PlaceAny;
import app.chat.PlaceRecent;
import app.chat.PlaceStarred;
import app.chat.Privacy;
import app.chat.SeenMarker;
import app.chat.Search;
import app.chat.Settings;
import app.chat.Terms;
import app.chat.WorksItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Maps kind to one event sent to callback. Several kinds share an event: 1, 17, 20 and 21 send
 * Inbox; 10 and 14 send Compose; 4 and 16 send WorksItem(PlaceAny); 12 and every kind above 23
 * send Privacy.
 */
public final class EventDispatcher implements Function0 {
    public final int kind;
    public final Function1 callback;

    public EventDispatcher(Function1 function1, int kind) {
        this.kind = kind;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(SeenMarker.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(Inbox.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(Settings.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(Back.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                // WorksItem and Names are built fresh on each call, while the other events are
                // shared singletons.
                this.callback.invoke(new WorksItem(PlaceAny.INSTANCE));
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(MeProfile.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                // The three Names kinds differ only in their string: people, threads and places.
                this.callback.invoke(new Names("people"));
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(new Names("threads"));
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke(new Names("places"));
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(Search.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(Compose.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke(Feedback.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(Privacy.INSTANCE);
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(Terms.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(Compose.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(Help.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                this.callback.invoke(new WorksItem(PlaceAny.INSTANCE));
                return Unit.INSTANCE;
            case 17:
                this.callback.invoke(Inbox.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                // Kinds 18 and 19 send null, so their callback must accept a null event.
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 19:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            case 20:
                this.callback.invoke(Inbox.INSTANCE);
                return Unit.INSTANCE;
            case 21:
                this.callback.invoke(Inbox.INSTANCE);
                return Unit.INSTANCE;
            case 22:
                this.callback.invoke(new WorksItem(PlaceStarred.INSTANCE));
                return Unit.INSTANCE;
            case 23:
                this.callback.invoke(new WorksItem(PlaceRecent.INSTANCE));
                return Unit.INSTANCE;
            default:
                // Any kind not listed, including negative ones, sends Privacy.
                this.callback.invoke(Privacy.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
