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
    public final WorkItem state;

    public NodeFactoryAction(Function1 content, WorkItem state, int kind) {
        this.kind = kind;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 send the same request. Kind 3 sends the storyId. Any other kind wraps the
        // workId in WorksItem instead of Work.
        switch (this.kind) {
            case 0:
                this.content.invoke(new PublishRequest(new Work(this.state.workId)));
                break;
            case 1:
                this.content.invoke(new PublishRequest(new Work(this.state.workId)));
                break;
            case 2:
                this.content.invoke(new PublishRequest(new Work(this.state.workId)));
                break;
            case 3:
                this.content.invoke(new LibraryStory(this.state.storyId));
                break;
            default:
                this.content.invoke(new PublishRequest(new WorksItem(this.state.workId)));
                break;
        }
        return Unit.INSTANCE;
    }
}
