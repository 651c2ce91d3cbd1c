package app.files2;

import app.chat.FileDetail;

/**
 * Calls the one-arg callback with a {@link app.chat.FileDetail} built from the
 * owner's file.
 */
public final class CallbackAction implements e9.a_2 {
    public final int index;
    public final e9.l_2 callback;
    public final CardClickListener owner;

    public CallbackAction(e9.l_2 callback, CardClickListener owner, int index) {
        this.index = index;
        this.callback = callback;
        this.owner = owner;
    }

    /**
     * A new FileDetail is built on every call from owner.file as it is at that moment, so a file
     * replaced after construction is still picked up.
     */
    @Override
    public Object invoke() {
        switch (index) {
            case 0: {
                FileDetail file = new FileDetail(owner.file);
                callback.invoke(file);
                break;
            }
            default: {
                FileDetail file = new FileDetail(owner.file);
                callback.invoke(file);
                break;
            }
        }
        return q8.w_2.a;
    }
}
