/*
 * Lifecycle observer whose behaviour is chosen by variant; its three Object slots are cast
 * differently in each branch. Variants 0 and 1 react only to ON_RESUME: they refresh
 * PhoneControlManager state for the context and launch a ServiceStartCoroutine in the given scope,
 * differing only in the last int passed to that coroutine. Any other variant keeps a MenuProvider
 * in a MenuHostHelper's list between the entering and leaving events of a target Lifecycle.State.
 * It runs the host's invalidate callback each time that list changes.
 */
package app.phonecontrol.actions;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.callback.InvalidateCallback;
import app.chat.SyncManager;
import app.menu.MenuHostHelper;
import app.menu.MenuProvider;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StateObserver implements LifecycleEventObserver {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public StateObserver(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.Event upEvent;
        Lifecycle.Event downEvent;
        int id = this.variant;
        Lifecycle.Event onPause = Lifecycle.Event.ON_PAUSE;
        Lifecycle.Event onStop = Lifecycle.Event.ON_STOP;
        Lifecycle.Event onStart = Lifecycle.Event.ON_START;
        Lifecycle.Event onCreate = Lifecycle.Event.ON_CREATE;
        Lifecycle.Event onDestroy = Lifecycle.Event.ON_DESTROY;
        Lifecycle.Event onResume = Lifecycle.Event.ON_RESUME;
        switch (id) {
            case 0:
                Context context = (Context) this.first;
                CoroutineScope scope = (CoroutineScope) this.second;
                SyncManager syncManager = (SyncManager) this.third;
                // Every event other than ON_RESUME is ignored, so the refresh and the coroutine
                // run again each time the owner resumes.
                if (event == onResume) {
                    PhoneControlManager.refreshState(context);
                    // Launched with the default start mode and no added context, so the scope
                    // supplies the dispatcher and lifetime.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceStartCoroutine(syncManager, context, null, 1));
                    return;
                }
                return;
            case 1:
                Context context2 = (Context) this.first;
                CoroutineScope scope2 = (CoroutineScope) this.second;
                SyncManager syncManager2 = (SyncManager) this.third;
                if (event == onResume) {
                    PhoneControlManager.refreshState(context2);
                    BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServiceStartCoroutine(syncManager2, context2, null, 0));
                    return;
                }
                return;
            default:
                // Adds the provider once the target state is reached and drops it when leaving it
                MenuHostHelper host = (MenuHostHelper) this.first;
                Lifecycle.State state = (Lifecycle.State) this.second;
                MenuProvider provider = (MenuProvider) this.third;
                InvalidateCallback invalidateCallback = host.invalidateCallback;
                CopyOnWriteArrayList providers = host.providers;
                // Lifecycle.State ordinals 2, 3 and 4 are CREATED, STARTED and RESUMED, whose
                // entering events are ON_CREATE, ON_START and ON_RESUME. DESTROYED and INITIALIZED
                // map to null, which no event equals, so the provider is never added for them.
                int ordinal = state.ordinal();
                if (ordinal == 2) {
                    upEvent = onCreate;
                } else if (ordinal != 3) {
                    upEvent = ordinal != 4 ? null : onResume;
                } else {
                    upEvent = onStart;
                }
                if (event == upEvent) {
                    // The list does not deduplicate, so an entering event seen twice without its
                    // leaving event in between adds the provider twice.
                    providers.add(provider);
                    // Runs after each add or remove, so the host is told whenever its provider
                    // list has changed.
                    invalidateCallback.run();
                    return;
                }
                // ON_DESTROY is checked before the leaving event and passes removal to
                // host.removeProvider. For a CREATED target this is the path taken, since its
                // leaving event is also ON_DESTROY.
                if (event == onDestroy) {
                    host.removeProvider(provider);
                    return;
                }
                // Leaving events mirror the entering ones. With target STARTED, ON_START adds the
                // provider and invalidates, ON_STOP removes it and invalidates, and a later
                // ON_START adds it again.
                int ordinal2 = state.ordinal();
                if (ordinal2 == 2) {
                    downEvent = onDestroy;
                } else if (ordinal2 == 3) {
                    downEvent = onStop;
                } else if (ordinal2 != 4) {
                    downEvent = null;
                } else {
                    downEvent = onPause;
                }
                if (event == downEvent) {
                    providers.remove(provider);
                    invalidateCallback.run();
                    return;
                }
                return;
        }
    }
}
