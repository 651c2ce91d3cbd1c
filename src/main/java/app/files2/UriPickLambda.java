/*
 * Handles a Uri returned by a picker: a null Uri is ignored, and any other starts
 * AttachmentPicker.startPhotoLoad with the captured scope, both states, sync manager, callback and
 * context. Both kinds run identical code, so kind has no effect on behavior.
 */
package app.files2;

import android.content.Context;
import android.net.Uri;
import app.chat.SyncManager;
import app.files3.AttachmentPicker;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class UriPickLambda implements Function1 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState picked;
    public final MutableState state;
    public final SyncManager sink;
    public final Function0 callback;
    public final Context context;

    /**
     * The fields reach startPhotoLoad in this same order, followed by the Uri.
     */
    public UriPickLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, SyncManager syncManager, Function0 actionCallback, Context context, int i) {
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
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                // There is no stored Uri to clear and no success flag to check here, unlike a
                // camera capture; the picked Uri itself is the result.
                if (uri != null) {
                    AttachmentPicker.startPhotoLoad(this.scope, this.picked, this.state, this.sink, this.callback, this.context, uri);
                }
                return Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    AttachmentPicker.startPhotoLoad(this.scope, this.picked, this.state, this.sink, this.callback, this.context, uri2);
                }
                return Unit.INSTANCE;
        }
    }
}
