/*
 * Builds a navigation target from a WorkItem and passes it to a stored callback when called with
 * no arguments. Most kinds use the item's id, while kind 3 uses its story id. The callback's
 * result is discarded, and Unit is returned.
 */
package app.ui;

import app.chat.LibraryStory;
import app.chat.PublishRequest;
import app.chat.Work;
import app.chat.WorksItem;
import app.work.WorkItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NodeFactoryAction implements Function0 {
    public final int kind;
    public final Function1 content;
    /**
     * The item's ids are read on each call, not captured at construction, so a call sees the
     * values the item holds at that moment.
     */
    public final WorkItem state;

    public NodeFactoryAction(Function1 content, WorkItem state, int kind) {
        this.kind = kind;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 open the work's page. Kind 3 opens its story. Any other kind opens its
        // publish page.
        switch (this.kind) {
            case 0:
                this.content.invoke(new WorksItem(new Work(this.state.getId())));
                break;
            case 1:
                this.content.invoke(new WorksItem(new Work(this.state.getId())));
                break;
            case 2:
                this.content.invoke(new WorksItem(new Work(this.state.getId())));
                break;
            case 3:
                this.content.invoke(new LibraryStory(this.state.getStoryId()));
                break;
            default:
                this.content.invoke(new WorksItem(new PublishRequest(this.state.getId())));
                break;
        }
        return Unit.INSTANCE;
    }
}
