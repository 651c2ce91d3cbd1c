/*
 * A Compose disposable-effect result; when the effect leaves composition, dispose passes every
 * captured object to LongSparseCleaner.finishCall. The captured objects are the camera controller,
 * the WebRTC session, the context, the scope, the ticker, the four states and the sync manager.
 * Nothing is stored beyond these constructor values.
 */
package app.talk;

import android.content.Context;
import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class TalkDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final Context context;
    public final CameraController session;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final SyncManager handle;
    public final WebRtcSession lifecycle;
    public final CoroutineScope scope;
    public final Function0 ticker;

    public TalkDisposable(Context context, SyncManager handle, Function0 ticker, CoroutineScope scope, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, CameraController session, WebRtcSession lifecycle) {
        this.session = session;
        this.lifecycle = lifecycle;
        this.context = context;
        this.scope = scope;
        this.ticker = ticker;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.handle = handle;
    }

    @Override
    public final void dispose() {
        SyncManager syncManager = this.handle;
        CameraController sessionState = this.session;
        MutableState mutableState = this.stateA;
        // The argument order differs from the constructor's: finishCall takes the session and
        // lifecycle first, and the sync manager just before the closing false.
        LongSparseCleaner.finishCall(sessionState, this.lifecycle, this.context, this.scope, this.ticker, mutableState, this.stateB, this.stateC, this.stateD, syncManager, false);
    }
}
