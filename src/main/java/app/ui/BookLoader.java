/*
 * Zero-argument callback that, based on $r8$classId, updates Compose MutableState values, prepares
 * input and launches a coroutine in the held scope, then returns Unit. Each of the four
 * constructors fixes the id and fills the shared f$ fields with different objects, so a field's
 * real type depends on the id and each invoke branch casts them back to match. Ids 0 and 3 build a
 * key-to-value map from a Store for a SaveCoroutine. Id 1 gathers the slugs of selected members
 * for a CoroutineTask. Id 2 starts a ComposeTask with a captured string.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.chat.ChatGroup;
import app.chat.MemberEntry;
import app.chat.SaveCoroutine;
import app.chat.SyncManager;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.connection.ComposeTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.model2.VaultOffer;
import app.state.Store;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.tasks.CoroutineTask;
import app.vault.VaultRepository;
import app.vault.VaultSlot;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

public final class BookLoader implements Function0 {
    /**
     * Picks the branch in invoke; the constructors set 0 to 3, and any value other than 0, 1 or 2
     * runs the default branch.
     */
    public final int $r8$classId;
    /**
     * The f$ fields change meaning per id; for example f$0 holds a VaultSlot list for id 0, a
     * MemberEntry list for id 1, a String for id 2 and a List for id 3.
     */
    public final Object f$0;
    /**
     * Scope that each branch launches its coroutine in; id 1 launches only when its slug check
     * passes.
     */
    public final CoroutineScope f$1;
    public final Object f$2;
    public final MutableState f$3;
    public final MutableState f$4;
    public final Object f$5;
    public final Object f$6;
    public final Object f$7;
    public final Object f$8;

    /**
     * Id 3: hands the non-empty Store entries to a SaveCoroutine with the repository, string and
     * list; f$7 holds the callback passed on as onStatus.
     */
    public BookLoader(Store store, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, VaultRepository vaultRequest, String str, List list, Function0 actionCallback, MutableState mutableState3) {
        this.$r8$classId = 3;
        this.f$8 = store;
        this.f$1 = coroutineScope;
        this.f$3 = mutableState;
        this.f$4 = mutableState2;
        this.f$5 = vaultRequest;
        this.f$6 = str;
        this.f$0 = list;
        this.f$7 = actionCallback;
        this.f$2 = mutableState3;
    }

    /**
     * Id 1: f$2 holds the selection list, f$6 the result callback and f$8 the done callback.
     */
    public BookLoader(List list, CoroutineScope coroutineScope, SnapshotStateList trackedList, MutableState mutableState, MutableState mutableState2, ChatGroup chatGroup, SyncManager syncManager, Function0 actionCallback, Function1 function1) {
        this.$r8$classId = 1;
        this.f$0 = list;
        this.f$1 = coroutineScope;
        this.f$2 = trackedList;
        this.f$3 = mutableState;
        this.f$4 = mutableState2;
        this.f$5 = chatGroup;
        this.f$7 = syncManager;
        this.f$8 = actionCallback;
        this.f$6 = function1;
    }

    /**
     * Id 0: f$2, f$3 and f$4 are overwritten when invoked, while f$5 is only passed through to the
     * coroutine.
     */
    public BookLoader(List list, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Store store, VaultOffer vaultOffer, SyncManager syncManager, MutableState mutableState4) {
        this.$r8$classId = 0;
        this.f$0 = list;
        this.f$1 = coroutineScope;
        this.f$3 = mutableState;
        this.f$4 = mutableState2;
        this.f$2 = mutableState3;
        this.f$8 = store;
        this.f$6 = vaultOffer;
        this.f$7 = syncManager;
        this.f$5 = mutableState4;
    }

    /**
     * Id 2: f$0 holds a String rather than a List, and the three extra states go to ComposeTask
     * unchanged.
     */
    public BookLoader(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, SyncManager syncManager, String str, Function0 actionCallback, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.$r8$classId = 2;
        this.f$1 = coroutineScope;
        this.f$3 = mutableState;
        this.f$4 = mutableState2;
        this.f$7 = syncManager;
        this.f$0 = str;
        this.f$8 = actionCallback;
        this.f$2 = mutableState3;
        this.f$5 = mutableState4;
        this.f$6 = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0: {
                List slots = (List) this.f$0;
                MutableState mutableState3 = (MutableState) this.f$2;
                Store store = (Store) this.f$8;
                VaultOffer offer = (VaultOffer) this.f$6;
                SyncManager syncManager = (SyncManager) this.f$7;
                MutableState mutableState4 = (MutableState) this.f$5;
                Boolean bool = Boolean.TRUE;
                MutableState mutableState = this.f$3;
                // These writes run synchronously before launch, so the coroutine starts with f$3
                // already true, f$4 null and f$2 false.
                mutableState.setValue(bool);
                MutableState mutableState2 = this.f$4;
                mutableState2.setValue(null);
                mutableState3.setValue(Boolean.FALSE);
                // The slot count is scaled for the map's load factor and raised to at least 16;
                // for example 3 slots give mapCapacity 5, which becomes 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(slots, 10));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                // Trimmed stored value of each slot, keyed by the slot's key
                LinkedHashMap map = new LinkedHashMap<>(initialCapacity);
                Iterator iterator = slots.iterator();
                while (iterator.hasNext()) {
                    String key = ((VaultSlot) iterator.next()).getKey();
                    String value = (String) store.get(key);
                    // A key missing from the store is stored as an empty string, not skipped, so
                    // the map has one entry per distinct slot key; a repeated key keeps the last
                    // slot's value.
                    if (value == null) {
                        value = "";
                    }
                    // Surrounding whitespace is removed, so " abc " becomes "abc" and a value of
                    // only spaces becomes "".
                    map.put(key, StringsKt.trim(value).toString());
                }
                // The coroutine gets both the collected map and the original slot list, along with
                // all four states.
                SaveCoroutine saveCoroutine = new SaveCoroutine(offer, syncManager, map, slots, store, mutableState, mutableState4, mutableState3, mutableState2, null);
                BuildersKt.launch(this.f$1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveCoroutine);
                break;
            }
            case 1: {
                Iterable members = (List) this.f$0;
                SnapshotStateList selected = (SnapshotStateList) this.f$2;
                ChatGroup group = (ChatGroup) this.f$5;
                SyncManager syncManager = (SyncManager) this.f$7;
                Function0 onDone = (Function0) this.f$8;
                Function1 onResult = (Function1) this.f$6;
                // Maps each member to its slug, keeping member order.
                ArrayList allSlugs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(members, 10));
                for (MemberEntry entry : (Iterable<MemberEntry>) members) {
                    allSlugs.add(entry.slug);
                }
                ArrayList slugs = new ArrayList<>();
                int size = allSlugs.size();
                int index = 0;
                // Keeps the slugs found in the selection list, in member order, and drops selected
                // slugs that match no member; for example members a, b, c with selection c, a give
                // [a, c].
                while (index < size) {
                    Object slug = allSlugs.get(index);
                    index++;
                    if (selected.contains((String) slug)) {
                        slugs.add(slug);
                    }
                }
                // Only runs when at least two members are selected
                if (slugs.size() >= 2) {
                    MutableState mutableState = this.f$3;
                    AnswerViewsKt.setFlag2(mutableState, true);
                    MutableState mutableState2 = this.f$4;
                    mutableState2.setValue(null);
                    CoroutineTask coroutineTask = new CoroutineTask(group, syncManager, slugs, onDone, onResult, mutableState, mutableState2, null, 7);
                    BuildersKt.launch(this.f$1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutineTask);
                }
                // Also reached when fewer than two matching slugs remain; then no state changes
                // and nothing is launched.
                return Unit.INSTANCE;
            }
            case 2: {
                SyncManager syncManager = (SyncManager) this.f$7;
                String str = (String) this.f$0;
                Function0 onDone = (Function0) this.f$8;
                MutableState mutableState3 = (MutableState) this.f$2;
                MutableState mutableState4 = (MutableState) this.f$5;
                MutableState mutableState5 = (MutableState) this.f$6;
                Boolean bool = Boolean.TRUE;
                MutableState mutableState = this.f$3;
                // Same reset as id 0: f$3 is set to true and f$4 is cleared before the task
                // starts.
                mutableState.setValue(bool);
                MutableState mutableState2 = this.f$4;
                mutableState2.setValue(null);
                // ComposeTask gets the string, the done callback and the three extra states along
                // with f$3 and f$4.
                ComposeTask composeTask = new ComposeTask(syncManager, str, onDone, mutableState3, mutableState4, mutableState5, mutableState, mutableState2, null, 3);
                BuildersKt.launch(this.f$1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, composeTask);
                break;
            }
            // Handles id 3 and any id not matched above.
            default: {
                Store store = (Store) this.f$8;
                VaultRepository request = (VaultRepository) this.f$5;
                String str = (String) this.f$6;
                List list = (List) this.f$0;
                Function0 onStatus = (Function0) this.f$7;
                MutableState mutableState3 = (MutableState) this.f$2;
                Boolean bool = Boolean.TRUE;
                MutableState mutableState = this.f$3;
                mutableState.setValue(bool);
                MutableState mutableState2 = this.f$4;
                mutableState2.setValue(null);
                // Keep only the entries that were filled in
                AbstractMap map = new LinkedHashMap<>();
                Iterator iterator = store.entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Unlike id 0, values are not trimmed, so whitespace-only values are kept; for
                    // example {a="x", b=""} becomes {a="x"}.
                    if (((String) entry.getValue()).length() > 0) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                // toMap builds a separate read-only map; if nothing was filled in, it is empty and
                // is still passed on.
                Map values = MapsKt.toMap(map);
                SaveCoroutine saveCoroutine = new SaveCoroutine(request, str, list, values, store, onStatus, mutableState3, mutableState, mutableState2, null);
                BuildersKt.launch(this.f$1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveCoroutine);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
