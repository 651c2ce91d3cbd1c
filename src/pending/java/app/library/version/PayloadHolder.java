package app.library.version;

import app.blockstore.BaseProxy;
import app.blockstore.BlockstoreApiClient;
import app.blockstore.BlockstoreClient;
import app.blockstore.BlockstoreServiceProxy;
import app.blockstore.ParcelHelper;
import app.blockstore.RetrieveCallbackStub;
import app.blockstore.StatusCallbackStub;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Region;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.profileinstaller.ProfileInstallReceiver;

import app.arrays.ByteArrays;

import app.callbacks.Scheduler;
import app.callbacks.LifecycleDispatcher;
import app.callbacks.TextFunction;

import app.checks.CheckFailures;

import app.collections.GrowableLongArray;

import app.content.ContextHolder;

import app.defaults.SharedDefaults;

import app.errors.ErrorUtils;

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

import app.state.StateFactory;

import app.store.CardRenderer;
import app.store.ValuesStore;

import app.tasks.ResultSink;

import app.thread.NamedDaemonThreadFactory;

import app.office.AgentLinkSheet;

import com.google.android.gms.auth.blockstore.DeleteBytesRequest;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One holder whose value type is fixed by kind in the constructors. Each method casts value to the
 * type it needs, so calling a method meant for another kind throws ClassCastException.
 */
public final class PayloadHolder implements RemoteCall, Factory, CardRenderer, CardClickListener {
    public static volatile PayloadHolder instance;
    public final int kind;
    public Object value;

    public PayloadHolder(int n) {
        this.kind = n;
        // Kinds not listed here get an empty HashSet, which is what LibraryVersionSet casts to.
        switch (n) {
            case 1:
                this.value = new LanguageTag();
                return;
            case 5:
                this.value = new AtomicReference(null);
                return;
            case 11:
                this.value = new Heading(PendingOp.DEFAULT);
                return;
            case 13:
                // Stack of Long scopes read by peekScope, checkScope and checkComplete.
                this.value = new ArrayDeque(16);
                return;
            case 14:
                this.value = new ConcurrentHashMap(16);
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
            case 26:
                this.value = new LinkedHashSet();
                return;
            case 27:
                this.value = StateFactory.createState(Boolean.FALSE);
                return;
            case 28:
                this.value = new Region();
                return;
            default:
                this.value = new HashSet();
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

    public PayloadHolder(Object value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    /**
     * value stays null here.
     */
    public PayloadHolder(int kind, boolean z) {
        super();
        this.kind = kind;
    }

    /**
     * Copies the mappings so later changes to the caller's bundle do not show through getParam.
     */
    public PayloadHolder(Bundle bundle) {
        super();
        this.kind = 8;
        this.value = new Bundle(bundle);
    }

    /**
     * A null array gives an empty list with capacity 16. Otherwise the values are appended to a
     * list sized to fit them.
     */
    public PayloadHolder(long[] values) {
        this.kind = 10;
        GrowableLongArray longList;
        if(values != null) {
            long[] copy = Arrays.copyOf(values, values.length);
            longList = new GrowableLongArray(copy.length);
            int i = longList.size;
            if(i < 0) {
                ErrorUtils.reportBadIndex("");
                throw null;
            }
            if(copy.length != 0) {
                int i1 = copy.length + i;
                long[] current = longList.data;
                if(current.length < i1) {
                    // Grows to the larger of the needed size and 1.5 times the capacity, e.g.
                    // capacity 4 needing 10 becomes 10, and capacity 8 needing 10 becomes 12.
                    int max = Math.max(i1, current.length * 3 / 2);
                    longList.data = Arrays.copyOf(current, max);
                }
                long[] data = longList.data;
                if(i != longList.size) {
                    ByteArrays.copy(data, data, i + copy.length, i, longList.size);
                }
                ByteArrays.copy(copy, data, i, 0, copy.length);
                longList.size += copy.length;
            }
        } else {
            longList = new GrowableLongArray(16);
        }
        this.value = longList;
    }

    public PayloadHolder(NamedDaemonThreadFactory threadFactory) {
        kind = 24;
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // No core threads, no upper limit, and idle threads end after 60 seconds. The
        // SynchronousQueue holds no tasks, so a submit with no idle thread starts a new one.
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, workQueue, threadFactory);
    }

    public static boolean isEncryptedNotification(Bundle bundle) {
        // The flag counts only when it is exactly "1", under either the short "gcm.n." or the long
        // "gcm.notification." key.
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public boolean getBoolean(String str) {
        String paramValue = getParam(str);
        // "1" or any case of "true" is true. A missing key gives false.
        return "1".equals(paramValue) || Boolean.parseBoolean(paramValue);
    }

    @Override
    public void reportDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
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

    public static String stripGcmPrefix(String str) {
        // Example: "gcm.n.title" gives "title". Other strings, including "gcm.notification." keys,
        // are returned unchanged.
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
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

    /**
     * Returns null for a missing, empty or non-integer value. Parse failures are logged, not
     * thrown.
     */
    public Integer getInteger(String str) {
        String paramValue = getParam(str);
        Integer value = null;
        if(!TextUtils.isEmpty(paramValue)) {
            try {
                int parsed = Integer.parseInt(paramValue);
                value = parsed;
            }
            catch(NumberFormatException e) {
                Log.w("NotificationParams", "Couldn\'t parse value of " + PayloadHolder.stripGcmPrefix(str) + "(" + paramValue + ") into an int");
            }
        }
        return value;
    }

    /**
     * Returns null for a missing, empty or malformed value, logging the malformed case.
     */
    public JSONArray getJsonArray(String str) {
        String paramValue = getParam(str);
        JSONArray jsonArray = null;
        if(!TextUtils.isEmpty(paramValue)) {
            try {
                jsonArray = new JSONArray(paramValue);
            }
            catch(JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + PayloadHolder.stripGcmPrefix(str) + ": " + paramValue + ", falling back to default");
            }
        }
        return jsonArray;
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.value).context;
        SwitchingFactory first = new SwitchingFactory(29);
        SwitchingFactory second = new SwitchingFactory(28);
        return new InputConnectionRequest(context, first, second, 11);
    }

    /**
     * Tries the literal value first. Next it tries a string resource named by key + "_loc_key",
     * formatted with the JSON array under key + "_loc_args". Every failure path returns null.
     */
    public String getLocalizedMessage(Resources resources, String packageName, String key) {
        StringBuilder stringBuilder;
        String paramValue = this.getParam(key);
        if(!TextUtils.isEmpty(paramValue)) {
            return paramValue;
        }
        String locKey = this.getParam(key + "_loc_key");
        if(TextUtils.isEmpty(locKey)) {
            return null;
        }
        int resId = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no such resource exists.
        if(resId == 0) {
            Log.w("NotificationParams", PayloadHolder.stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        JSONArray jsonArray = this.getJsonArray(key + "_loc_args");
        // Each JSON element becomes a String through optString. Without an args array the resource
        // is returned unformatted.
        String[] formatArgs = jsonArray == null ? null : new String[jsonArray.length()];
        if(formatArgs != null) {
            for(int i = 0; i < formatArgs.length; ++i) {
                formatArgs[i] = jsonArray.optString(i);
            }
        }
        if(formatArgs == null) {
            return resources.getString(resId);
        }
        try {
            return resources.getString(resId, formatArgs);
        }
        catch(MissingFormatArgumentException e) {
            stringBuilder = new StringBuilder("Missing format argument for ");
            stringBuilder.append(PayloadHolder.stripGcmPrefix(key));
            stringBuilder.append(": ");
            stringBuilder.append(Arrays.toString(formatArgs));
            stringBuilder.append(" Default value will be used.");
            Log.w("NotificationParams", stringBuilder.toString(), e);
        }
        return null;
    }

    public String getParam(String str) {
        BaseBundle bundle = (Bundle) this.value;
        // Fall back to the long "gcm.notification." form of a missing "gcm.n." key.
        if(!bundle.containsKey(str) && str.startsWith("gcm.n.")) {
            String alternateKey;
            if(!str.startsWith("gcm.n.")) {
                alternateKey = str;
            }
            else {
                alternateKey = str.replace("gcm.n.", "gcm.notification.");
            }
            // The short key is kept when the long form is also absent, so getString returns null.
            if(bundle.containsKey(alternateKey)) {
                str = alternateKey;
            }
        }
        return bundle.getString(str);
    }

    public void notifyViewVisibility(View view, int virtualId, boolean isVisible) {
        ((AutofillManager)this.value).notifyViewVisibilityChanged(view, virtualId, isVisible);
    }

    @Override
    public void reportResult(int code, Object value) {
        String message;
        // Unknown codes log an empty message but are still passed to setResultCode.
        switch(code) {
            case 1: {
                message = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                message = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                message = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                message = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                message = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                message = "";
            }
        }
        switch(code) {
            // Only codes 6 to 8 treat value as a Throwable. Other codes ignore it.
            case 6: 
            case 7: 
            case 8: {
                Log.e("ProfileInstaller", message, ((Throwable)value));
                break;
            }
            default: {
                Log.d("ProfileInstaller", message);
            }
        }
        ((ProfileInstallReceiver)this.value).setResultCode(code);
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

    /**
     * Keeps only "from" and keys starting with "google.c.a.". The loop walks the original's keys
     * while removing from the copy, so it never changes the set it iterates.
     */
    public Bundle copyWithoutGoogleKeys() {
        Bundle copy = new Bundle((Bundle) this.value);
        Iterator iterator = ((Bundle) this.value).keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            if(!((String)key).startsWith("google.c.a.") && !((String)key).equals("from")) {
                copy.remove(((String)key));
            }
        }
        return copy;
    }

    public boolean removeNode(LifecycleRunnable node) {
        // The node must be attached before removal. Same rule as addNode.
        if(!node.isAttached()) {
            CheckFailures.illegalState("DepthSortedSet.remove called on an unattached node");
        }
        return ((Heading) this.value).remove(node);
    }

    /**
     * Clears the samples and write index of both axes and the timestamp, so the next velocity uses
     * only new samples.
     */
    public void reset() {
        LanguageTag tracker = (LanguageTag) this.value;
        AxisTracker xTracker = (AxisTracker) tracker.xTracker;
        ByteArrays.clear(xTracker.samples);
        xTracker.index = 0;
        AxisTracker yTracker = (AxisTracker) tracker.yTracker;
        ByteArrays.clear(yTracker.samples);
        yTracker.index = 0;
        tracker.lastTimestamp = 0L;
    }

    public void addNode(LifecycleRunnable node) {
        if(!node.isAttached()) {
            CheckFailures.illegalState("DepthSortedSet.add called on an unattached node");
        }
        ((Heading) this.value).add(node);
    }

    public void checkComplete() throws IOException {
        // The scope stack must be empty when a data item ends. The message gives the depth and the
        // top scope.
        if(!((ArrayDeque) this.value).isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder("data item not completed, stackSize: ");
            stringBuilder.append(((ArrayDeque) this.value).size());
            stringBuilder.append(" scope: ");
            stringBuilder.append(this.peekScope());
            String s = stringBuilder.toString();
            throw new IOException(s);
        }
    }

    public void checkScope(long expectedScope) throws IOException {
        long scope = this.peekScope();
        // An equal scope returns without error.
        if(scope != expectedScope) {
            // Only the -1 and -2 scopes are reported as mismatches.
            if(scope != -1L) {
                if(scope != -2L) {
                    return;
                }
                scope = -2L;
            }
            StringBuilder stringBuilder = new StringBuilder("expected non-string scope or scope ");
            stringBuilder.append(expectedScope);
            stringBuilder.append(" but found ");
            stringBuilder.append(scope);
            String s = stringBuilder.toString();
            throw new IOException(s);
        }
    }

    public long peekScope() {
        // Returns the top scope, or 0 when the stack is empty, which cannot be told apart from a
        // pushed 0.
        if(!((ArrayDeque) this.value).isEmpty()) {
            return (long)(((Long)((ArrayDeque) this.value).peek()));
        }
        return 0L;
    }

}
