package app.files2;

import app.chat.FileDetail;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Calls the one-arg callback with a {@link app.chat.FileDetail} built from the
 * owner's file.
 */
public final class CallbackAction implements Function0 {
    public final int index;
    public final Function1 callback;
    public final BookFile owner;

    public CallbackAction(Function1 callback, BookFile owner, int index) {
        this.index = index;
        this.callback = callback;
        this.owner = owner;
    }

    /**
     * A new FileDetail is built on every call from owner.bookId as it is at that moment, so a file
     * replaced after construction is still picked up.
     */
    @Override
    public Object invoke() {
        switch (index) {
            case 0: {
                FileDetail file = new FileDetail(owner.bookId);
                callback.invoke(file);
                break;
            }
            default: {
                FileDetail file = new FileDetail(owner.bookId);
                callback.invoke(file);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
