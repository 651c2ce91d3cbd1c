package app.ui;

import app.chat.SyncManager;

public final class ComposeParamsLambda implements e9.p_2 {
    public final String items;
    public final String title;
    public final float progress;
    public final float target;
    public final boolean enabled;
    public final SyncManager syncManager;
    public final e9.a_2 onOpen;
    public final e9.p_2 content;
    public final e9.l_2 onSelect;
    public final e9.l_2 onToggle;
    public final e9.l_2 icon;
    public final e9.l_2 onDone;
    public final e9.a_2 onDismiss;
    public final int kind;
    public final int onChange;

    /**
     * Arguments are stored in order. The two trailing ints become kind and onChange, and they are
     * used only as the two flag arguments to renderTaskDetail.
     */
    public ComposeParamsLambda(String str, String str2, float f, float f2, boolean z, SyncManager syncManager, e9.a_2 actionCallback, e9.p_2 function2, e9.l_2 function1, e9.l_2 function12, e9.l_2 function13, e9.l_2 function14, e9.a_2 actionCallback2, int i, int i2) {
        this.items = str;
        this.title = str2;
        this.progress = f;
        this.target = f2;
        this.enabled = z;
        this.syncManager = syncManager;
        this.onOpen = actionCallback;
        this.content = function2;
        this.onSelect = function1;
        this.onToggle = function12;
        this.icon = function13;
        this.onDone = function14;
        this.onDismiss = actionCallback2;
        this.kind = i;
        this.onChange = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 modifier = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        int flags = s1.q_2.I(this.kind | 1);
        int flags2 = s1.q_2.I(this.onChange);
        AnswerViewsKt.renderTaskDetail(this.items, this.title, this.progress, this.target, this.enabled, this.syncManager, this.onOpen, this.content, this.onSelect, this.onToggle, this.icon, this.onDone, this.onDismiss, modifier, flags, flags2);
        return q8.w_2.a;
    }
}
