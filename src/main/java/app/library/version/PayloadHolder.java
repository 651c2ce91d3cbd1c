/*
 * Wraps one Object in value and offers several unrelated groups of operations over it. The first
 * group reads notification parameters from a Bundle: getParam looks up a key, falling back from
 * the short gcm.n. form to gcm.notification., and getBoolean, getInteger, getJsonArray and
 * getLocalizedMessage build typed results from it, logging and returning null or false instead of
 * throwing on bad text. Further groups are: profile install result logging onto a
 * ProfileInstallReceiver, autofill visibility and velocity tracker reset. The last group keeps a
 * stack of Long scopes in an ArrayDeque, which checkComplete and checkScope inspect through
 * peekScope. The holder can also hold a long list or a cached thread pool.
 */
package app.library.version;

import android.content.res.Resources;
import android.graphics.Region;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.collection.MutableLongList;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.input.pointer.util.VelocityTracker;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.thread.NamedDaemonThreadFactory;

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

import kotlin.collections.ArraysKt;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One holder whose value type is fixed by kind in the constructors. Each method casts value to the
 * type it needs, so calling a method meant for another kind throws ClassCastException.
 */
// The Play-services blockstore call (accept, kinds 2 and 3), the Compose provider (get), the lazy prefetch, the
// layout-node set (kind 11), the managed values store (kind 15), the connection pool (kind 18) and maxVelocity wait
// in src/pending/java/app/library/version/PayloadHolder.2.java, with the interfaces this class implements there.
public final class PayloadHolder {
    /**
     * Volatile, so a reference written by one thread is seen by others reading it.
     */
    public static volatile PayloadHolder instance;
    /**
     * Fixed at construction; tells which type value holds.
     */
    public final int kind;
    /**
     * Not final, and the (int, boolean) constructor leaves it null.
     */
    public Object value;

    /**
     * Kinds 1, 5, 13, 14, 26, 27 and 28 each get their own empty container; any other kind, for
     * example 11 or 15, falls to the default and gets a HashSet.
     */
    public PayloadHolder(int n) {
        this.kind = n;
        switch (n) {
            case 1:
                this.value = new VelocityTracker();
                return;
            case 5:
                this.value = new AtomicReference(null);
                return;
            case 13:
                this.value = new ArrayDeque(16);
                return;
            case 14:
                this.value = new ConcurrentHashMap(16);
                return;
            case 26:
                this.value = new LinkedHashSet();
                return;
            case 27:
                // Starts false, and the structural equality policy means writing a value equal to
                // the current one is not counted as a change.
                this.value = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                return;
            case 28:
                this.value = new Region();
                return;
            default:
                this.value = new HashSet();
                return;
        }
    }

    public PayloadHolder(Object value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    /**
     * Sets only kind, so value stays null until a caller assigns it.
     */
    public PayloadHolder(int kind, boolean z) {
        super();
        this.kind = kind;
    }

    /**
     * Copies the mappings into a new Bundle, so keys later added to or removed from the caller's
     * bundle do not show up here.
     */
    public PayloadHolder(Bundle bundle) {
        super();
        this.kind = 8;
        this.value = new Bundle(bundle);
    }

    /**
     * Fills a MutableLongList with a copy of values; a null array gives an empty list with room
     * for 16.
     */
    public PayloadHolder(long[] values) {
        this.kind = 10;
        MutableLongList longList;
        if(values != null) {
            long[] copy = Arrays.copyOf(values, values.length);
            longList = new MutableLongList(copy.length);
            // i is the insert position, the list's current size, so the values are appended after
            // any existing elements.
            int i = longList._size;
            if(i < 0) {
                throw new IndexOutOfBoundsException("");
            }
            if(copy.length != 0) {
                int i1 = copy.length + i;
                long[] current = longList.content;
                if(current.length < i1) {
                    // Growth takes the larger of the needed size and 1.5 times the current
                    // capacity; example: capacity 10 and 11 needed gives max(11, 15) = 15.
                    int max = Math.max(i1, current.length * 3 / 2);
                    longList.content = Arrays.copyOf(current, max);
                }
                long[] data = longList.content;
                // Only when inserting before the end are the trailing elements shifted right by
                // copy.length; an append moves nothing.
                if(i != longList._size) {
                    ArraysKt.copyInto(data, data, i + copy.length, i, longList._size);
                }
                ArraysKt.copyInto(copy, data, i, 0, copy.length);
                longList._size += copy.length;
            }
        } else {
            longList = new MutableLongList(16);
        }
        this.value = longList;
    }

    public PayloadHolder(NamedDaemonThreadFactory threadFactory) {
        kind = 24;
        // With no core threads, no thread cap and a SynchronousQueue that holds no tasks, each
        // submitted task goes to an idle thread or starts a new one from the factory, and idle
        // threads end after 60 seconds.
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, workQueue, threadFactory);
    }

    /**
     * True only when gcm.n.e, or its gcm.notification.e long form, holds exactly "1"; "true" or a
     * missing key gives false.
     */
    public static boolean isEncryptedNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * True for "1" or any casing of "true"; a missing key reads as null, and null gives false.
     */
    public boolean getBoolean(String str) {
        String paramValue = getParam(str);
        return "1".equals(paramValue) || Boolean.parseBoolean(paramValue);
    }

    public void reportDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * The 6 is the length of "gcm.n."; example: "gcm.n.title" gives "title", while
     * "gcm.notification.title" is returned unchanged.
     */
    public static String stripGcmPrefix(String str) {
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }

    /**
     * Returns null for a missing or empty value, and also for text parseInt rejects, such as " 5"
     * or "1.5", after logging a warning.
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
     * Returns null for a missing, empty or malformed value; only the malformed case is logged.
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

    /**
     * A literal value under key wins. Otherwise key + "_loc_key" names a string resource in
     * packageName, formatted with the entries of key + "_loc_args". Example: an empty body, with
     * body_loc_key naming an existing string resource and body_loc_args set to ["3"], gives that
     * string with "3" as its first argument.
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
        // getIdentifier returns 0 when no string resource has that name.
        int resId = resources.getIdentifier(locKey, "string", packageName);
        if(resId == 0) {
            Log.w("NotificationParams", PayloadHolder.stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        JSONArray jsonArray = this.getJsonArray(key + "_loc_args");
        String[] formatArgs = jsonArray == null ? null : new String[jsonArray.length()];
        if(formatArgs != null) {
            for(int i = 0; i < formatArgs.length; ++i) {
                // optString turns each element into text, so a number 3 becomes "3".
                formatArgs[i] = jsonArray.optString(i);
            }
        }
        // A missing or malformed args array returns the resource text unformatted.
        if(formatArgs == null) {
            return resources.getString(resId);
        }
        try {
            // Throws MissingFormatArgumentException when the resource has more placeholders than
            // args, for example "%1$s of %2$s" with one argument.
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
        // Reached only after a missing format argument; null tells the caller to use its default.
        return null;
    }

    /**
     * Keys without the gcm.n. prefix are read as given. Example: "gcm.n.title" that is absent
     * while "gcm.notification.title" is present reads the long key.
     */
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
            // Switches keys only when the long form exists; otherwise the original key is read and
            // getString gives null.
            if(bundle.containsKey(alternateKey)) {
                str = alternateKey;
            }
        }
        return bundle.getString(str);
    }

    /**
     * value must be an AutofillManager, which among these constructors only the (Object, int) one
     * can store.
     */
    public void notifyViewVisibility(View view, int virtualId, boolean isVisible) {
        ((AutofillManager)this.value).notifyViewVisibilityChanged(view, virtualId, isVisible);
    }

    /**
     * Codes 1 to 8, 10 and 11 map to names; any other code, such as 9, logs an empty message.
     */
    public void reportResult(int code, Object value) {
        String message;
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
        // Codes 6, 7 and 8 log at error level with the value parameter, which shadows the field
        // and must be a Throwable or null. All other codes log at debug level. The receiver whose
        // result code is then set comes from this.value.
        switch(code) {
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

    /**
     * Despite the name, the copy keeps only "from" and keys starting with google.c.a.; every other
     * key is removed from it, and the held bundle is left unchanged.
     */
    public Bundle copyWithoutGoogleKeys() {
        Bundle copy = new Bundle((Bundle) this.value);
        // Iterates the held bundle's keys while removing from the copy, so the set being walked is
        // never modified.
        Iterator iterator = ((Bundle) this.value).keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            if(!((String)key).startsWith("google.c.a.") && !((String)key).equals("from")) {
                copy.remove(((String)key));
            }
        }
        return copy;
    }

    public void reset() {
        // Compose's VelocityTracker keeps both axes and the timestamp private; resetTracking clears them.
        ((VelocityTracker) this.value).resetTracking();
    }

    /**
     * A non-empty stack means an item was left open; the message gives its depth and the scope on
     * top.
     */
    public void checkComplete() throws IOException {
        if(!((ArrayDeque) this.value).isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder("data item not completed, stackSize: ");
            stringBuilder.append(((ArrayDeque) this.value).size());
            stringBuilder.append(" scope: ");
            stringBuilder.append(this.peekScope());
            String s = stringBuilder.toString();
            throw new IOException(s);
        }
    }

    /**
     * Passes when the top equals expectedScope or is anything other than -1 or -2. Example:
     * expected 5 with top 7 returns, while top -1 throws "... scope 5 but found -1". An empty
     * stack reads as 0.
     */
    public void checkScope(long expectedScope) throws IOException {
        long scope = this.peekScope();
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

    /**
     * Returns the head as a long, or 0 when empty, so an empty stack and a pushed 0 look the same;
     * a head that is not a Long throws ClassCastException.
     */
    public long peekScope() {
        if(!((ArrayDeque) this.value).isEmpty()) {
            return (long)(((Long)((ArrayDeque) this.value).peek()));
        }
        return 0L;
    }

}
