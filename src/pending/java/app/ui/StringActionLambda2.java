package app.ui;

import app.chat.Topic;

public final class StringActionLambda2 implements e9.a_2 {
    public final int kind;
    public final e9.l_2 callback;
    public final Topic item;

    public StringActionLambda2(e9.l_2 function1, Topic topic, int i) {
        this.kind = i;
        this.callback = function1;
        this.item = topic;
    }

    @Override
    public final Object invoke() {
        // kind 0 passes the topic's firstMessage to callback, and any other kind passes its id.
        switch (this.kind) {
            case 0:
                String str = this.item.firstMessage;
                this.callback.invoke(str);
                return q8.w_2.a;
            default:
                String str2 = this.item.id;
                this.callback.invoke(str2);
                return q8.w_2.a;
        }
    }
}
