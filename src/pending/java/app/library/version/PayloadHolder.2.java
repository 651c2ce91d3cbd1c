package app.library.version;

// Piece of PayloadHolder (src/main/java/app/library/version/PayloadHolder.java): only the lines that still wait.
// Its kinds 0, 1, 5, 8, 10, 13, 14, 24 and 26 to 28 build in the base. These wait because the names they use are
// not written, and most are library internals Java can't reach:
// - accept (kinds 2, 3 and the default) and the blockstore constructor: Play-services Blockstore's obfuscated
//   internal client, service proxy, parcel writer and callback stubs (app.blockstore.*, app.tasks.ResultSink);
// - get: app.provider.Factory, app.content.ContextHolder, app.factory.SwitchingFactory (a Dagger/Hilt provider:
//   datatransport-runtime's provider of its package-private CreationContextFactory(context, wall clock, monotonic
//   clock), checked with javap; the app.actions.InputConnectionRequest it names is another class);
// - prefetch: Compose foundation's lazy-layout prefetch internals (app.callbacks.Scheduler, app.imageloader.*,
//   app.paging.PageResult, the snapshot read observer);
// - maxVelocity: reads the x and y VelocityTracker1D of Compose's VelocityTracker, which are private there (and
//   Java can't call its mangled calculateVelocity-AH228Gc);
// - kind 11, addNode, removeNode and toString: Compose UI's internal DepthSortedSet of LayoutNodes;
// - kind 15: Compose runtime's ManagedValuesStore internals; kind 18: OkHttp's RealConnectionPool
//   (app.loading.LoadEmpty over app.defaults.SharedDefaults, TaskRunner.INSTANCE).

import app.blockstore.BaseProxy;
import app.blockstore.BlockstoreApiClient;
import app.blockstore.BlockstoreClient;
import app.blockstore.BlockstoreServiceProxy;
import app.blockstore.ParcelHelper;
import app.blockstore.RetrieveCallbackStub;
import app.blockstore.StatusCallbackStub;

import android.content.Context;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Trace;

import app.callbacks.Scheduler;
import app.callbacks.LifecycleDispatcher;
import app.callbacks.TextFunction;
import app.checks.CheckFailures;
import app.content.ContextHolder;
import app.defaults.SharedDefaults;
import app.factory.SwitchingFactory;
import app.functions.ObserverFunction;
import app.geometry.LinearPoint;
import app.geometry.PackedValue;
import app.imageloader.GroupChat;
import app.imageloader.TurnSpeaker;
import app.imageloader.ImageTarget;
import app.imageloader.CardBase;
import app.imageloader.LoadPending;
import app.imageloader.ChatState;
import app.imageloader.JobProcessor;
import app.imageloader.ImageQueue;
import app.actions.InputConnectionRequest;
import app.listeners.CardClickListener;
import app.loading.LoadEmpty;
import app.nodes.Heading;
import app.nodes.LifecycleRunnable;
import app.nodes.PendingOp;
import app.paging.LoadSuccess;
import app.paging.PageResult;
import app.parser.AxisTracker;
import app.parser.LanguageTag;
import app.provider.Factory;
import app.runtime.CompositionErrors;
import app.store.CardRenderer;
import app.store.ValuesStore;
import app.tasks.ResultSink;
import app.office.AgentLinkSheet;

import com.google.android.gms.auth.blockstore.DeleteBytesRequest;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public final class PayloadHolder implements RemoteCall, Factory, CardRenderer, CardClickListener {

    public PayloadHolder(int n) {
        switch (n) {
            case 11:
                this.value = new Heading(PendingOp.DEFAULT);
                return;
            case 15:
                ValuesStore store = new ValuesStore();
                this.value = store;
                // A sealed store is left untouched. Entering an already entered store is reported
                // before prepare runs.
                if (!store.sealed) {
                    if (store.entered) {
                        CompositionErrors.reportError("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.prepare();
                    store.entered = true;
                }
                return;
            case 18:
                TimeUnit.MINUTES.getClass();
                this.value = new LoadEmpty(SharedDefaults.defaultValue);
                return;
        }
    }

    /**
     * The request is sent later by accept, and kind selects which remote call.
     */
    public PayloadHolder(BlockstoreApiClient api, AbstractSafeParcelable request, int kind) {
        this.kind = kind;
        this.value = request;
    }

    @Override
    public void accept(Object client, Object callback) throws RemoteException {
        int kind = this.kind;
        BaseGmsClient gmsClient = (BlockstoreClient) client;
        ResultSink sink = (ResultSink) callback;
        switch (kind) {
            case 2: {
                IInterface stub = new StatusCallbackStub(1, sink);
                BaseProxy service = (BlockstoreServiceProxy) gmsClient.getService();
                DeleteBytesRequest request = (DeleteBytesRequest) this.value;
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                int marker = ParcelHelper.marker;
                // The callback binder is written before the request, and the remote side reads
                // them in this order.
                parcel.writeStrongBinder(stub.asBinder());
                ParcelHelper.writeParcelable(parcel, request);
                service.transactAndReadExceptionReturnVoid(13, parcel);
                return;
            }
            case 3: {
                IInterface stub = new StatusCallbackStub(0, sink);
                BaseProxy service = (BlockstoreServiceProxy) gmsClient.getService();
                StoreBytesData data = (StoreBytesData) this.value;
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                int marker = ParcelHelper.marker;
                parcel.writeStrongBinder(stub.asBinder());
                ParcelHelper.writeParcelable(parcel, data);
                service.transactAndReadExceptionReturnVoid(10, parcel);
                return;
            }
            default: {
                IInterface stub = new RetrieveCallbackStub(0, sink);
                BaseProxy service = (BlockstoreServiceProxy) gmsClient.getService();
                RetrieveBytesRequest request = (RetrieveBytesRequest) this.value;
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                int marker = ParcelHelper.marker;
                parcel.writeStrongBinder(stub.asBinder());
                ParcelHelper.writeParcelable(parcel, request);
                service.transactAndReadExceptionReturnVoid(12, parcel);
                return;
            }
        }
    }

    public static ChatState prefetch(PayloadHolder holder, int pageIndex) {
        Scheduler scheduler = (Scheduler) holder.value;
        LoadSuccess current = PageResult.current();
        ObserverFunction observer;
        if(current != null) {
            observer = current.getFunction();
        } else {
            observer = null;
        }
        // The current PageResult is swapped in only for reading the lazy state. The finally block
        // puts the previous one back even if getValue throws.
        LoadSuccess previous = PageResult.swap(current);
        LifecycleDispatcher pagerState;
        try {
            pagerState = (LifecycleDispatcher) scheduler.lazyState.getValue();
        }
        finally {
            PageResult.restore(current, previous, observer);
        }
        JobProcessor fetcher = scheduler.jobs;
        long boundsEpoch = pagerState.stamp;
        boolean backward = scheduler.prefetch;
        TextFunction scope = new TextFunction(pageIndex, pagerState);
        TurnSpeaker speaker = fetcher.speaker;
        // Without a speaker, nothing is scheduled and the shared NONE result is returned.
        if(speaker == null) {
            return LoadPending.NONE;
        }
        InputConnectionRequest request = fetcher.request;
        ImageTarget target = (ImageTarget) speaker.target;
        boolean queued = target instanceof ImageQueue;
        GroupChat pending = new GroupChat(speaker, pageIndex, request, scope);
        pending.timeSource = new PackedValue(boundsEpoch);
        if(queued) {
            ImageQueue queue = (ImageQueue) target;
            // scheduler.prefetch selects the CardBase tag: 1 when set, 0 otherwise.
            if(!backward) {
                queue.pending.add(new CardBase(0, pending));
            }
            else {
                queue.pending.add(new CardBase(1, pending));
            }
            // Posts the queue only when it is not already marked scheduled, so repeated adds share
            // one post.
            if(!queue.scheduled) {
                queue.scheduled = true;
                queue.handler.post(queue);
            }
        }
        else {
            target.submit(pending);
        }
        Trace.setCounter("compose:lazy:schedule_prefetch:index", ((long)pageIndex));
        return pending;
    }

    public long maxVelocity(long packedValue) {
        LanguageTag tracker = (LanguageTag) this.value;
        tracker.getClass();
        // Both packed components must be strictly above zero. NaN also fails this test.
        if (!(LinearPoint.unpackX(packedValue) > 0.0F) || !(LinearPoint.unpackY(packedValue) > 0.0F)) {
            CheckFailures.illegalState("maximumVelocity should be a positive value. You specified=" + LinearPoint.describe(packedValue));
        }
        return AgentLinkSheet.packFloats(((AxisTracker) tracker.xTracker).compute(LinearPoint.unpackX(packedValue)), ((AxisTracker) tracker.yTracker).compute(LinearPoint.unpackY(packedValue)));
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.value).context;
        SwitchingFactory first = new SwitchingFactory(29);
        SwitchingFactory second = new SwitchingFactory(28);
        return new InputConnectionRequest(context, first, second, 11);
    }

    @Override
    public String toString() {
        switch(this.kind) {
            case 11: {
                return ((Heading) this.value).toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public boolean removeNode(LifecycleRunnable node) {
        // The node must be attached before removal. Same rule as addNode.
        if(!node.isAttached()) {
            CheckFailures.illegalState("DepthSortedSet.remove called on an unattached node");
        }
        return ((Heading) this.value).remove(node);
    }

    public void addNode(LifecycleRunnable node) {
        if(!node.isAttached()) {
            CheckFailures.illegalState("DepthSortedSet.add called on an unattached node");
        }
        ((Heading) this.value).add(node);
    }
}
