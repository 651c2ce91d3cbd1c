package app.phonecontrol.actions;

import app.callbacks.TextFunction;
import app.chat.MessageJson;
import app.chat.SyncManager;
import app.model2.PhoneAsk;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Updates the item stored under key in the current session, saves a snapshot, then launches a
 * SessionSyncCoroutine. Mode 0 launches variant 0 and every other mode launches variant 1.
 */
public final class ResetPreferenceAction implements Function0 {
    public final int mode;
    public final SyncManager navigator;
    public final String key;
    public final CoroutineScope scope;
    public final PhoneAsk repository;
    
    public ResetPreferenceAction(SyncManager navigator, String key, CoroutineScope scope, PhoneAsk repository, int mode) {
        this.mode = mode;
        this.navigator = navigator;
        this.key = key;
        this.scope = scope;
        this.repository = repository;
    }
    
    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0: {
                SyncManager navigator = this.navigator;
                MessageJson session = navigator.getCurrentSession();
                String value = this.key;
                session.transformItem(value, new TextFunction(21));
                // The snapshot is saved before the launch, so the coroutine starts from the
                // already-transformed session.
                session.saveSnapshot();
                SessionSyncCoroutine coroutine = new SessionSyncCoroutine(navigator, this.repository, null, 0);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
            default: {
                SyncManager navigator = this.navigator;
                MessageJson session = navigator.getCurrentSession();
                String value = this.key;
                session.transformItem(value, new TextFunction(21));
                session.saveSnapshot();
                SessionSyncCoroutine coroutine = new SessionSyncCoroutine(navigator, this.repository, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
        }
    }
}
