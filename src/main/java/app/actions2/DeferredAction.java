/*
 * Bundles one deferred UI action into a no-argument function: a constructor stores a kind number
 * and up to four values in untyped slots, and invoke switches on kind, casts the slots to the
 * types that branch expects and runs it. Many branches write Compose state first and then launch a
 * coroutine on a captured scope, so the state change is in place before the launched work starts.
 * Other branches start activities, order file attachments, toggle media playback or compute a day
 * offset. Each constructor maps its arguments to slots in its own order, so a new caller must
 * match the slot layout the chosen branch reads.
 */
package app.actions2;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import app.actions3.CommsRepository;
import app.actions3.LiveCall;
import app.actions3.NumberPageData;
import app.brain.BookSnapshot;
import app.brain.BrainLine;
import app.brain.PagePathsKt;
import app.chat.DayDigest;
import app.chat.DraftAttachment;
import app.chat.HapticTarget;
import app.chat.MessageJson;
import app.chat.NavigationState;
import app.chat.SyncManager;
import app.chat.Period;
import app.chat.ScreenKey;
import app.callbacks.TextFunction;
import app.connection.AgentAsk;
import app.connection.PermissionOption;
import app.connection.PermissionResult;
import app.actions3.ResetTalkingStateJob;
import app.state.Store;
import app.dispatch.ActionTask;
import app.dispatch.MonoCoroutine;
import app.dispatch.StateSyncContinuation;
import app.feed.LibraryAuthor;
import app.feed.LibraryRepository;
import app.files.FileRepository;
import app.files2.BookFile;
import app.files2.ConditionalAction;
import app.files3.AttachmentPicker;
import app.model.Matter;
import app.model2.VaultOffer;
import app.paint.AppLanguage;
import app.portrait.PortraitRepository;
import app.portrait.PortraitState;
import app.portrait.PortraitSummary;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.activity.compose.ManagedActivityResultLauncher;

/**
 * Every invoke returns Unit.INSTANCE, so callers use it only for its side effects.
 */
public final class DeferredAction implements Function0 {
    /**
     * Selects the branch in invoke; kinds 0 to 28 each have a case, and any other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * The four slots hold whatever the chosen kind needs, so their types vary by branch: kind 3
     * reads an Activity from first, while kind 16 reads a library author there.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // Holds up to four captured values and runs the action selected by kind.
    public DeferredAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        // The parameters cross over: the second parameter lands in third and the third in second,
        // so callers pass values in first, third, second, fourth slot order.
        this.kind = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        // Each case casts its slots without checks; a slot holding the wrong type for its kind
        // throws ClassCastException here.
        switch (this.kind) {
            case 1:
                Object obj = this.third;
                ((MutableState) this.first).setValue(null);
                BuildersKt.launch((CoroutineScope) obj, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhoneActionHandler((SyncManager) this.second, (BookDevice) this.fourth, null, 1));
                return Unit.INSTANCE;
            case 2:
                Object obj2 = this.third;
                ((MutableState) this.first).setValue(Boolean.TRUE);
                ((MutableState) this.fourth).setValue(null);
                BuildersKt.launch((CoroutineScope) obj2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendingActionRunner((SyncManager) this.second, (MutableState) this.fourth, (MutableState) this.first, null, 0));
                return Unit.INSTANCE;
            case 3:
                Rhythm rhythm = (Rhythm) this.fourth;
                Activity activity2 = (Activity) this.first;
                CoroutineScope coroutineScope2 = (CoroutineScope) this.third;
                SyncManager syncManager2 = (SyncManager) this.second;
                // eveningAt is read as hour:minute; a missing or non-numeric part falls back to 21
                // or 30, so "22:15" opens at 22:15, "7" at 7:30 and "abc" at 21:30.
                List parts = StringsKt.split(rhythm.eveningAt, new String[]{":"}, false, 0);
                String str = (String) CollectionsKt.getOrNull(parts, 0);
                Integer intOrNull;
                int intValue = (str == null || (intOrNull = StringsKt.toIntOrNull(str)) == null) ? 21 : intOrNull.intValue();
                String str2 = (String) CollectionsKt.getOrNull(parts, 1);
                Integer intOrNull2;
                int intValue2 = (str2 == null || (intOrNull2 = StringsKt.toIntOrNull(str2)) == null) ? 30 : intOrNull2.intValue();
                // Without an activity no dialog can be shown, so the action does nothing; the
                // listener receives the chosen time, and true selects 24-hour mode.
                if (activity2 != null) {
                    new TimePickerDialog(activity2, new TimePickerListener(coroutineScope2, syncManager2), intValue, intValue2, true).show();
                }
                return Unit.INSTANCE;
            case 5:
                Function2 function2 = (Function2) this.first;
                HapticTarget hapticTarget = (HapticTarget) this.third;
                NavigationState navigationState = (NavigationState) this.second;
                Function3 function3 = (Function3) this.fourth;
                // The navigation state and three-argument function are wrapped in an ActionTask of
                // kind 7, and that task goes with the haptic target to function2.
                function2.invoke(hapticTarget, new ActionTask(7, navigationState, function3));
                return Unit.INSTANCE;
            case 6:
                // Starts MonoCoroutine variant 12 on the captured scope; invoke returns without
                // waiting for it.
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((CommsRepository) this.first, (NumberPageData) this.second, (MutableState) this.fourth, null, 12));
                return Unit.INSTANCE;
            case 7:
                ((MutableState) this.third).setValue(((NumberPageData) this.first).greeting);
                ((MutableState) this.second).setValue(null);
                ((MutableState) this.fourth).setValue("greeting");
                return Unit.INSTANCE;
            case 8:
                // Same coroutine type as kind 6, but variant 13 with a string in place of a state.
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((CommsRepository) this.first, (NumberPageData) this.second, (String) this.fourth, null, 13));
                return Unit.INSTANCE;
            case 9:
                Object obj3 = this.third;
                ((MutableState) this.first).setValue(Boolean.TRUE);
                BuildersKt.launch((CoroutineScope) obj3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetTalkingStateJob((SyncManager) this.second, (LiveCall) this.fourth, (MutableState) this.first, null, 1));
                return Unit.INSTANCE;
            case 10:
                PermissionResult permissionResult = (PermissionResult) this.first;
                ManagedActivityResultLauncher permissionRequester = (ManagedActivityResultLauncher) this.third;
                Context context = (Context) this.second;
                MutableState mutableState = (MutableState) this.fourth;
                // Ordinals 0 and 2 go straight to the settings screen, ordinal 1 asks for runtime
                // permissions when there are any, ordinal 3 does nothing and any other ordinal
                // throws.
                PermissionOption permissionOption = permissionResult.option;
                Collection collection = permissionResult.permissions;
                String str3 = permissionResult.appId;
                int ordinal = permissionOption.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        if (!collection.isEmpty()) {
                            // The app id is stored before the request is launched, and every
                            // listed permission is asked for in one request.
                            mutableState.setValue(str3);
                            permissionRequester.launch(collection.toArray(new String[0]));
                            return Unit.INSTANCE;
                        }
                        // With no permissions to request the user is sent to settings instead: the
                        // notification settings screen when appId is "notifications", otherwise
                        // the app's details page.
                        Intent notAppNotificationSettingsIntent = str3.equals("notifications") ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                        // an Activity.
                        notAppNotificationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(notAppNotificationSettingsIntent);
                            return Unit.INSTANCE;
                        } catch (Throwable unused) {
                            return Unit.INSTANCE;
                        }
                    } else if (ordinal != 2) {
                        if (ordinal == 3) {
                            return Unit.INSTANCE;
                        }
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                }
                // Reached for ordinals 0 and 2; builds the same intent as the ordinal 1 fallback.
                Intent notAppNotificationSettingsIntent2 = str3.equals("notifications") ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null));
                notAppNotificationSettingsIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(notAppNotificationSettingsIntent2);
                } catch (Throwable unused2) {
                }
                return Unit.INSTANCE;
            case 11:
                Context context2 = (Context) this.first;
                ManagedActivityResultLauncher permissionRequester2 = (ManagedActivityResultLauncher) this.third;
                ManagedActivityResultLauncher permissionRequester3 = (ManagedActivityResultLauncher) this.second;
                MutableState mutableState2 = (MutableState) this.fourth;
                // 0 is PackageManager.PERMISSION_GRANTED: with camera access the photo capture is
                // prepared through the launcher in second, otherwise the launcher in third
                // requests the permission.
                if (ContextCompat.checkSelfPermission(context2, "android.permission.CAMERA") == 0) {
                    AttachmentPicker.prepareCameraPhoto(context2, permissionRequester3, mutableState2);
                } else {
                    permissionRequester2.launch("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
            case 12:
                SnapshotStateList idList = (SnapshotStateList) this.first;
                MessageJson messageJson = (MessageJson) this.third;
                Function0 actionCallback = (Function0) this.second;
                List list = (List) this.fourth;
                // Keep the files in the order of the selected ids.
                ArrayList arrayList = new ArrayList();
                // Each selected id is matched by a linear scan of the file list, taking the first
                // file with that bookId; ids with no file are skipped and an id selected twice
                // adds its file twice. With ids [b, a] and files [a, b, c] the result is [b, a].
                ListIterator listIterator = idList.listIterator();
                while (true) {
                    ListIterator itemIterator = listIterator;
                    if (!itemIterator.hasNext()) {
                        break;
                    }
                    String str4 = (String) itemIterator.next();
                    Iterator it = list.iterator();
                    Object obj4;
                    while (true) {
                        if (!it.hasNext()) {
                            obj4 = null;
                            break;
                        }
                        obj4 = it.next();
                        if (((BookFile) obj4).bookId.equals(str4)) {
                            break;
                        }
                    }
                    BookFile cloudFile = (BookFile) obj4;
                    if (cloudFile != null) {
                        arrayList.add(cloudFile);
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator<BookFile> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    BookFile next = it2.next();
                    // Each file becomes a draft attachment carrying its current value twice, once
                    // as an int and once boxed, with the other optional fields null and the flag
                    // false.
                    arrayList2.add(new DraftAttachment(next.bookId, next.name, next.kind, next.extension, next.current, Integer.valueOf(next.current), null, null, false));
                }
                // The attachments are appended before the callback runs, so the callback sees the
                // updated message.
                messageJson.appendRecent(arrayList2);
                actionCallback.invoke();
                return Unit.INSTANCE;
            case 13:
                SyncManager syncManager4 = (SyncManager) this.second;
                String chatId = (String) this.first;
                BookFile bookFile = (BookFile) this.third;
                Function1 onOpened = (Function1) this.fourth;
                SyncManager.Companion companion = SyncManager.Companion;
                // The chat is selected before its river is fetched, so the single attachment goes
                // to that chat's river; the callback then receives the chat id.
                syncManager4.selectBot(chatId, null);
                syncManager4.getRiver(chatId).appendRecent(CollectionsKt.listOf(new DraftAttachment(bookFile.bookId, bookFile.name, bookFile.kind, bookFile.extension, bookFile.current, Integer.valueOf(bookFile.current), null, null, false)));
                onOpened.invoke(chatId);
                return Unit.INSTANCE;
            case 14:
                // Launches ConditionalAction with the file repository, the file and the completion
                // callback.
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConditionalAction((FileRepository) this.first, (BookFile) this.second, (Function0) this.fourth, null, 0));
                return Unit.INSTANCE;
            case 15:
                MutableState mutableState3 = (MutableState) this.first;
                // first is the playing flag: when true the player is paused, otherwise playback
                // resumes; player exceptions are ignored and the flag flips either way.
                if (((Boolean) mutableState3.getValue()).booleanValue()) {
                    try {
                        ((MediaPlayer) this.third).pause();
                    } catch (Throwable unused3) {
                    }
                    mutableState3.setValue(Boolean.FALSE);
                } else {
                    // Start over when the position is within 200 of the end.
                    if (((MutableIntState) this.second).getIntValue() > 0 && ((MutableIntState) this.fourth).getIntValue() >= ((MutableIntState) this.second).getIntValue() - 200) {
                        // With second at 10000 and fourth at 9850, 9850 >= 9800 so the player
                        // seeks to 0; at 9700 it resumes in place, and a second value of 0 never
                        // rewinds.
                        try {
                            ((MediaPlayer) this.third).seekTo(0);
                        } catch (Throwable unused4) {
                        }
                    }
                    try {
                        ((MediaPlayer) this.third).start();
                    } catch (Throwable unused5) {
                    }
                    mutableState3.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 16:
                LibraryAuthor libraryAuthor = (LibraryAuthor) this.first;
                CoroutineScope coroutineScope4 = (CoroutineScope) this.third;
                MutableState mutableState4 = (MutableState) this.second;
                LibraryRepository libraryRepository = (LibraryRepository) this.fourth;
                // The author is copied with following flipped and written to state before the
                // coroutine starts, so the screen changes at once; the coroutine gets the original
                // author, the new value and the state.
                boolean z = !libraryAuthor.getFollowing();
                mutableState4.setValue(new LibraryAuthor(libraryAuthor.getId(), libraryAuthor.getName(), libraryAuthor.getLine(), libraryAuthor.getPhoto(), libraryAuthor.getRealPerson(), libraryAuthor.getWorksCount(), z, libraryAuthor.getWorks(), libraryAuthor.getFollowedAlong(), libraryAuthor.getPaysAuthor(), libraryAuthor.isMine(), libraryAuthor.getHandle()));
                BuildersKt.launch(coroutineScope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateSyncContinuation(libraryRepository, libraryAuthor, z, mutableState4, null));
                return Unit.INSTANCE;
            case 17:
                SyncManager syncManager5 = (SyncManager) this.second;
                String str5 = (String) this.first;
                Function0 actionCallback2 = (Function0) this.third;
                ((MutableState) this.fourth).setValue(Boolean.FALSE);
                PortraitRepository portraits = syncManager5.getPortraitRepository();
                // The pending work is cancelled before the new id is written, every summary with
                // this id leaves the shown list before the delete job starts, and the job is kept
                // on the repository, so a later cancelPending can reach it: the repository's
                // deleteKept holds these steps.
                portraits.deleteKept(str5);
                actionCallback2.invoke();
                return Unit.INSTANCE;
            case 19:
                ((Function3) this.first).invoke((String) ((MutableState) this.third).getValue(), ((MutableIntState) this.second).getIntValue(), (String) ((MutableState) this.fourth).getValue());
                return Unit.INSTANCE;
            case 20:
                // Starts MonoCoroutine variant 27 with the chosen language and a state.
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((SyncManager) this.second, (AppLanguage) this.first, (MutableState) this.fourth, null, 27));
                return Unit.INSTANCE;
            case 21:
                Object obj5 = this.third;
                ((MutableState) this.first).setValue(Boolean.FALSE);
                BuildersKt.launch((CoroutineScope) obj5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageLoadTask((SyncManager) this.second, (String) this.fourth, null, 4));
                return Unit.INSTANCE;
            case 22:
                ((MutableState) this.third).setValue(((YearMonth) this.first).atDay(1));
                ((MutableState) this.second).setValue(null);
                ((MutableState) this.fourth).setValue(Period.Month);
                return Unit.INSTANCE;
            case 23:
                ((SyncManager) this.second).removeLine(((BrainLine) this.first).raw, (String) this.third);
                ((MutableState) this.fourth).setValue(null);
                return Unit.INSTANCE;
            case 24:
                ((MutableState) this.third).setValue(Boolean.FALSE);
                ((MutableState) this.fourth).setValue((Matter) this.first);
                ((SyncManager) this.second).selectMatter((Matter) this.first);
                return Unit.INSTANCE;
            case 25:
                ((MutableState) this.first).setValue(Boolean.FALSE);
                // Builds a plain-text share with the third slot as subject and the second as body;
                // the first state is lowered before the chooser opens, and a failure to start it
                // is ignored.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", (String) this.third);
                intent.putExtra("android.intent.extra.TEXT", (String) this.second);
                try {
                    ((Context) this.fourth).startActivity(Intent.createChooser(intent, null));
                } catch (Throwable unused6) {
                }
                return Unit.INSTANCE;
            case 26:
                Function0 actionCallback3 = (Function0) this.first;
                Function1 function1 = (Function1) this.third;
                SyncManager syncManager6 = (SyncManager) this.second;
                MutableState snapshotState = (MutableState) this.fourth;
                // A non-null callback wins and nothing else runs; only when it is null is the last
                // bot resolved from the current snapshot and passed to function1.
                if (actionCallback3 != null) {
                    actionCallback3.invoke();
                    return Unit.INSTANCE;
                }
                function1.invoke(syncManager6.resolveLastBot((BookSnapshot) snapshotState.getValue()));
                return Unit.INSTANCE;
            case 27:
                DayDigest dayDigest = (DayDigest) this.first;
                String str6 = (String) this.third;
                Function1 function12 = (Function1) this.second;
                Function1 function13 = (Function1) this.fourth;
                // A digest link target, when present, is navigated to; otherwise the string is
                // tried as a date.
                ScreenKey linkTarget = dayDigest.linkTarget(str6);
                if (linkTarget != null) {
                    function12.invoke(linkTarget);
                } else {
                    Set pathSet = PagePathsKt.getROOT_FILES();
                    LocalDate parseDate = PagePathsKt.parseDate(str6);
                    if (parseDate != null) {
                        // Whole days from that date to today, clamped at 0: a date three days back
                        // gives 3, tomorrow gives -1 and is sent as 0; an unparsable string calls
                        // nothing.
                        int daysAgo = (int) ChronoUnit.DAYS.between(parseDate, LocalDate.now());
                        if (daysAgo < 0) {
                            daysAgo = 0;
                        }
                        function13.invoke(Integer.valueOf(daysAgo));
                    }
                }
                return Unit.INSTANCE;
            case 0:
                Activity activity = (Activity) this.first;
                CoroutineScope coroutineScope = (CoroutineScope) this.third;
                SyncManager syncManager = (SyncManager) this.second;
                ActivityTaskConfig taskConfig = (ActivityTaskConfig) this.fourth;
                // With no activity nothing is launched; otherwise MonoCoroutine variant 1 gets the
                // sync manager, activity and task config.
                if (activity != null) {
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(syncManager, activity, taskConfig, null, 1));
                }
                return Unit.INSTANCE;
            case 4:
                Activity activity3 = (Activity) this.first;
                CoroutineScope coroutineScope3 = (CoroutineScope) this.third;
                SyncManager syncManager3 = (SyncManager) this.second;
                ActivityTaskOption taskOption = (ActivityTaskOption) this.fourth;
                // Same guard as kind 0, with variant 4 and a task option.
                if (activity3 != null) {
                    BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(syncManager3, activity3, taskOption, null, 4));
                }
                return Unit.INSTANCE;
            case 28:
                ((MutableState) this.first).setValue(Boolean.TRUE);
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TaskContinuation((SyncManager) this.second, (AgentAsk) this.fourth, (MutableState) this.first, null, 3));
                return Unit.INSTANCE;
            case 18:
                // Kind 18 (animation-core's infinite-transition SideEffect, a library copy) waits in src/pending as DeferredAction.2.java.
                return Unit.INSTANCE;
            default:
                ((Store) this.first).clear();
                if (!StringsKt.isBlank(((VaultOffer) this.third).getCredId())) {
                    ((SyncManager) this.second).getVaultRepository().removeCard(((VaultOffer) this.third).getCredId());
                }
                MessageJson messageList = ((SyncManager) this.second).getCurrentSession();
                String str7 = (String) this.fourth;
                messageList.transformItem(str7, new TextFunction(20));
                messageList.saveSnapshot();
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind 24 and places the matter in first, the sync manager in second and the two states
     * in third and fourth, matching what that branch reads.
     */
    public DeferredAction(Matter matter, SyncManager syncManager, MutableState mutableState, MutableState mutableState2) {
        this.kind = 24;
        this.first = matter;
        this.second = syncManager;
        this.third = mutableState;
        this.fourth = mutableState2;
    }

    /**
     * Takes the kind first and the sync manager apart from the rest, which fill first, third and
     * fourth in order.
     */
    public DeferredAction(int i, SyncManager syncManager, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.second = syncManager;
        this.first = obj;
        this.third = obj2;
        this.fourth = obj3;
    }

    /**
     * Fixes kind 3: rhythm in fourth, activity in first, scope in third and sync manager in
     * second.
     */
    public DeferredAction(Rhythm rhythm, Activity activity, CoroutineScope coroutineScope, SyncManager syncManager) {
        this.kind = 3;
        this.fourth = rhythm;
        this.first = activity;
        this.third = coroutineScope;
        this.second = syncManager;
    }

    /**
     * Fixes kind 2; the first state is the one set true and the second is the one cleared.
     */
    public DeferredAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, SyncManager syncManager) {
        this.kind = 2;
        this.third = coroutineScope;
        this.first = mutableState;
        this.fourth = mutableState2;
        this.second = syncManager;
    }

    /**
     * Fixes kind 20 with the language in first and the state in fourth.
     */
    public DeferredAction(CoroutineScope coroutineScope, SyncManager syncManager, AppLanguage appLanguage, MutableState mutableState) {
        this.kind = 20;
        this.third = coroutineScope;
        this.second = syncManager;
        this.first = appLanguage;
        this.fourth = mutableState;
    }

    /**
     * For kinds that run on a scope: the scope goes to third, and the other three values fill
     * first, second and fourth in order.
     */
    public DeferredAction(CoroutineScope coroutineScope, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.third = coroutineScope;
        this.first = obj;
        this.second = obj2;
        this.fourth = obj3;
    }
}
