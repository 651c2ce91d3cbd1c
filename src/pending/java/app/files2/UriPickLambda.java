package app.files2;

import android.content.Context;
import android.net.Uri;
import app.chat.SyncManager;
import app.files3.AttachmentPicker;

/**
 * Starts a photo load for a picked URI. Both kinds currently behave the same.
 */
public final class UriPickLambda implements e9.l_2 {
    public final int kind;
    public final p9.u_2 scope;
    public final s1.u0_2 picked;
    public final s1.u0_2 state;
    public final SyncManager sink;
    public final e9.a_2 callback;
    public final Context context;

    public UriPickLambda(p9.u_2 coroutineScope, s1.u0_2 mutableState, s1.u0_2 mutableState2, SyncManager syncManager, e9.a_2 actionCallback, Context context, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.picked = mutableState;
        this.state = mutableState2;
        this.sink = syncManager;
        this.callback = actionCallback;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null URI is ignored. Any non-null URI goes to startPhotoLoad together with all the
        // captured state.
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                if (uri != null) {
                    AttachmentPicker.startPhotoLoad(this.scope, this.picked, this.state, this.sink, this.callback, this.context, uri);
                }
                return q8.w_2.a;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    AttachmentPicker.startPhotoLoad(this.scope, this.picked, this.state, this.sink, this.callback, this.context, uri2);
                }
                return q8.w_2.a;
        }
    }
}
