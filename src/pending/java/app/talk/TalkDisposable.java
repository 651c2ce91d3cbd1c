package app.talk;

import android.content.Context;
import app.chat.SyncManager;
import app.files3.LongSparseCleaner;

/**
 * Keeps the references captured at construction, so dispose can hand the same objects to
 * LongSparseCleaner.releaseSession.
 */
public final class TalkDisposable implements s1.f0_2 {
    public final Context context;
    public final SessionState session;
    public final s1.u0_2 stateA;
    public final s1.u0_2 stateB;
    public final s1.u0_2 stateC;
    public final s1.u0_2 stateD;
    public final SyncManager handle;
    public final WebRtcSession lifecycle;
    public final p9.u_2 scope;
    public final e9.a_2 ticker;

    public TalkDisposable(Context context, SyncManager handle, e9.a_2 ticker, p9.u_2 scope, s1.u0_2 stateA, s1.u0_2 stateB, s1.u0_2 stateC, s1.u0_2 stateD, SessionState session, WebRtcSession lifecycle) {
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
        SessionState sessionState = this.session;
        s1.u0_2 mutableState = this.stateA;
        // Every captured reference is passed through unchanged, with false as the last argument.
        LongSparseCleaner.releaseSession(sessionState, this.lifecycle, this.context, this.scope, this.ticker, mutableState, this.stateB, this.stateC, this.stateD, syncManager, false);
    }
}
