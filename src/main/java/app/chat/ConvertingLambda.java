/*
 * Turns the argument into what a callback or a SyncManager consumes, with the branch chosen by
 * caseIndex fixed at construction. Most cases cast the argument to String or LibraryStoryCard and
 * check that it is not null. They then wrap it in a route-like object, hand that to callback and
 * return Unit.INSTANCE. Case 2 instead sends a river draft through SyncManager when one was given.
 */
package app.chat;

import app.feed.LibraryStoryCard;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Most cases wrap a non-null String or a card id in a route object and return Unit.INSTANCE. Cases 3 and
 * 10 return the callback's own result, and case 15 passes the string unwrapped.
 */
public final class ConvertingLambda implements Function1 {
    /**
     * Picks the branch in invoke. 3, values above 15 and negative values have no case of their own
     * and all reach default.
     */
    public final int caseIndex;
    /**
     * Null when built with the SyncManager constructor. Built that way, only case 2 has a path
     * that never calls it.
     */
    public final Function1 callback;

    /**
     * Set only by the second constructor. Case 2 tests it to choose between sending a draft and
     * calling callback.
     */
    public final SyncManager sync;

    public ConvertingLambda(Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.sync = null;
    }

    /** The river's wake line (PageBlockLambda kind 2): kind 2 over [sync] sends the draft of the bot it is handed. */
    public ConvertingLambda(SyncManager sync, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = null;
        this.sync = sync;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts obj first, so an argument of the wrong type throws ClassCastException
        // before any work. The getClass() call that follows throws NullPointerException on null.
        switch (this.caseIndex) {
            case 0: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new PhoneCapability(value));
                return Unit.INSTANCE;
            }
            case 1: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new WebTakeover(value));
                return Unit.INSTANCE;
            }
            case 2: {
                String value = (String) obj;
                value.getClass();
                // With a SyncManager, the string names the river to look up, and the draft held in
                // that river's current UI state is the text sent. The callback is not touched on
                // this path.
                if (this.sync != null) {
                    MessageJson river = this.sync.getRiver(value);
                    river.send(river.getUiState().getValue().getDraft(), this.sync, null, null);
                    return Unit.INSTANCE;
                }
                this.callback.invoke(new Original(value));
                return Unit.INSTANCE;
            }
            // Cases 4, 5 and 6 all wrap the string in a Connection. 7 to 9 likewise share one
            // behaviour, and so do 11 and 14.
            case 4: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new Connection(value));
                return Unit.INSTANCE;
            }
            case 5: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new Connection(value));
                return Unit.INSTANCE;
            }
            case 6: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new Connection(value));
                return Unit.INSTANCE;
            }
            case 7: {
                // Only the card's id is passed on, inside the LibraryStory, not the card itself.
                LibraryStoryCard value = (LibraryStoryCard) obj;
                value.getClass();
                this.callback.invoke(new LibraryStory(value.getId()));
                return Unit.INSTANCE;
            }
            case 8: {
                LibraryStoryCard value = (LibraryStoryCard) obj;
                value.getClass();
                this.callback.invoke(new LibraryStory(value.getId()));
                return Unit.INSTANCE;
            }
            case 9: {
                LibraryStoryCard value = (LibraryStoryCard) obj;
                value.getClass();
                this.callback.invoke(new LibraryStory(value.getId()));
                return Unit.INSTANCE;
            }
            case 10: {
                // The Long goes to the callback unwrapped, and the callback's own result is
                // returned instead of Unit.INSTANCE.
                Long value = (Long) obj;
                value.getClass();
                return this.callback.invoke(value);
            }
            case 11: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new Schedule(value));
                return Unit.INSTANCE;
            }
            case 12: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new SelfPage(value));
                return Unit.INSTANCE;
            }
            case 13: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new FileDetail(value));
                return Unit.INSTANCE;
            }
            case 14: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new Schedule(value));
                return Unit.INSTANCE;
            }
            case 15: {
                String value = (String) obj;
                value.getClass();
                // The string is passed unwrapped, and the callback's result is dropped.
                this.callback.invoke(value);
                return Unit.INSTANCE;
            }
            // caseIndex 3 also lands here, so it behaves exactly like 13 and wraps the string in a
            // FileDetail.
            default: {
                String value = (String) obj;
                value.getClass();
                this.callback.invoke(new FileDetail(value));
                return Unit.INSTANCE;
            }
        }
    }
}
