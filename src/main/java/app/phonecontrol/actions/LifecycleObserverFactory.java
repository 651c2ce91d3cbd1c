package app.phonecontrol.actions;

import android.content.Context;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import app.chat.SyncManager;
import app.imageloader.DisposableAction;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * DisposableEffect body. It registers a StateObserver on the owner's lifecycle and returns a
 * disposer holding that same owner and observer, so the observer added here is the one removed on
 * dispose.
 */
public final class LifecycleObserverFactory implements Function1 {
    public final int mode;
    public final LifecycleOwner owner;
    public final Context context;
    public final CoroutineScope scope;
    public final SyncManager controller;
    
    public LifecycleObserverFactory(LifecycleOwner lifecycleOwner, Context context, CoroutineScope coroutineScope, SyncManager controller, int mode) {
        this.mode = mode;
        this.owner = lifecycleOwner;
        this.context = context;
        this.scope = coroutineScope;
        this.controller = controller;
    }
    
    @Override
    public Object invoke(Object p) {
        int mode = this.mode;
        LifecycleOwner lifecycleOwner = this.owner;
        DisposableEffectScope effectScope = (DisposableEffectScope) p;
        Context context = this.context;
        CoroutineScope scope = this.scope;
        SyncManager controller = this.controller;
        switch (mode) {
            case 0: {
                effectScope.getClass();
                // The mapping is not one-to-one with mode. Mode 0 builds observer variant 1 with
                // disposer 8, and every other mode builds variant 0 with disposer 9.
                StateObserver observer = new StateObserver(context, scope, controller, 1);
                lifecycleOwner.getLifecycle().addObserver(observer);
                return new DisposableAction(8, lifecycleOwner, observer);
            }
            default: {
                effectScope.getClass();
                StateObserver observer = new StateObserver(context, scope, controller, 0);
                lifecycleOwner.getLifecycle().addObserver(observer);
                return new DisposableAction(9, lifecycleOwner, observer);
            }
        }
    }
}
