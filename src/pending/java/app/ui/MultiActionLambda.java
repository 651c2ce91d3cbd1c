package app.ui;

import app.chat.SyncManager;
import app.model.Action;
import app.model.Matter;
import app.model2.TakeoverSession;
import app.vault.VaultSlot;
import app.work.WorkItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Rect;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.activity.compose.ManagedActivityResultLauncher;

/**
 * The kind decides how first, second and third are cast; a mismatched type throws
 * ClassCastException.
 */
public final class MultiActionLambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiActionLambda(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Action action = (Action) this.first;
                SyncManager syncManager = (SyncManager) this.second;
                Matter matter = (Matter) this.third;
                // A null action does nothing; otherwise syncManager must be non-null.
                if (action != null) {
                    syncManager.allowItem(matter, action.id);
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineScope coroutineScope = (CoroutineScope) this.first;
                TakeoverSession takeoverSession = (TakeoverSession) this.second;
                String value = (String) this.third;
                // This launches the request and returns at once, without waiting for it.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestSuspendLambda(0, value, takeoverSession, null));
                return Unit.INSTANCE;
            case 2:
                WorkItem workItem = (WorkItem) this.first;
                State state = (MutableState) this.second;
                ManagedActivityResultLauncher permissionRequester = (ManagedActivityResultLauncher) this.third;
                // The request is made only for a present, unarchived work item while the flag
                // state is false.
                if (workItem != null && !workItem.isArchived() && !((Boolean) state.getValue()).booleanValue()) {
                    AnswerViewsKt.acceptMediaTypes(permissionRequester);
                }
                return Unit.INSTANCE;
            case 3:
                w0.h_2 scrollController = (w0.h_2) this.first;
                w0.v2_2 scrollFrame = (w0.v2_2) this.second;
                w0.c_2 scrollPosition = (w0.c_2) this.third;
                c1.m_2 queue = scrollController.A;
                // Resume queued requests from the end while their bounds are missing or already handled
                while (true) {
                    u1.b_2 requests = queue.a;
                    int count = requests.k;
                    if (count == 0) {
                        break;
                    }
                    if (count == 0) {
                        ga.m_2.n("MutableVector is empty.");
                        return null;
                    }
                    count--;
                    Rect bounds = (Rect) ((w0.f_2) requests.i[count]).a.invoke();
                    // Stops at the newest request whose bounds exist and fail the O0 check.
                    // Requests with null bounds are always resumed.
                    if (bounds == null ? false : !w0.h_2.O0(scrollController, bounds, 0L, 0L, 3)) {
                        break;
                    }
                    u1.b_2 pending = queue.a;
                    ((w0.f_2) pending.l(pending.k - 1)).b.g(Unit.INSTANCE);
                }
                // B is cleared only once the current bounds are present and pass the same check.
                if (scrollController.B) {
                    Rect currentBounds = (Rect) scrollController.z.invoke();
                    if (currentBounds != null && w0.h_2.O0(scrollController, currentBounds, 0L, 0L, 3)) {
                        scrollController.B = false;
                    }
                }
                scrollFrame.e = w0.h_2.N0(scrollController, scrollPosition, 0L);
                return Unit.INSTANCE;
            default:
                VaultSlot vaultSlot = (VaultSlot) this.first;
                MutableState inputState = (MutableState) this.second;
                MutableState selectedState = (MutableState) this.third;
                // The input is cleared before the selection changes to this slot's key; vaultSlot
                // must be non-null.
                inputState.setValue("");
                selectedState.setValue(vaultSlot.key);
                return Unit.INSTANCE;
        }
    }
}
