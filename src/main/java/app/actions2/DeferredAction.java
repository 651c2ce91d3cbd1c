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
import app.chat.YearMonthCompanion;
import app.callbacks.TextFunction;
import app.connection.AgentAsk;
import app.connection.PermissionOption;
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

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // Holds up to four captured values and runs the action selected by kind.
    public DeferredAction(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        // The second argument is stored in third and the third in second. Every case reads the
        // fields by name, so a caller must follow this order.
        this.kind = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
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
                // The hour and minute come from the first two pieces of eveningAt. A missing or
                // unreadable piece falls back to 21 or 30, so "22:15" opens at 22:15 and "x" opens
                // at 21:30.
                List parts = StringsKt.split(rhythm.eveningAt, new String[]{":"}, false, 0);
                String str = (String) CollectionsKt.getOrNull(parts, 0);
                Integer intOrNull;
                int intValue = (str == null || (intOrNull = StringsKt.toIntOrNull(str)) == null) ? 21 : intOrNull.intValue();
                String str2 = (String) CollectionsKt.getOrNull(parts, 1);
                Integer intOrNull2;
                int intValue2 = (str2 == null || (intOrNull2 = StringsKt.toIntOrNull(str2)) == null) ? 30 : intOrNull2.intValue();
                if (activity2 != null) {
                    // The last argument asks for a 24-hour picker, matching the 0 to 23 hour
                    // parsed above.
                    new TimePickerDialog(activity2, new TimePickerListener(coroutineScope2, syncManager2), intValue, intValue2, true).show();
                }
                return Unit.INSTANCE;
            case 5:
                Function2 function2 = (Function2) this.first;
                HapticTarget hapticTarget = (HapticTarget) this.third;
                NavigationState navigationState = (NavigationState) this.second;
                Function3 function3 = (Function3) this.fourth;
                function2.invoke(hapticTarget, new ActionTask(7, navigationState, function3));
                return Unit.INSTANCE;
            case 6:
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((CommsRepository) this.first, (NumberPageData) this.second, (MutableState) this.fourth, null, 12));
                return Unit.INSTANCE;
            case 7:
                ((MutableState) this.third).setValue(((NumberPageData) this.first).greeting);
                ((MutableState) this.second).setValue(null);
                ((MutableState) this.fourth).setValue("greeting");
                return Unit.INSTANCE;
            case 8:
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((CommsRepository) this.first, (NumberPageData) this.second, (String) this.fourth, null, 13));
                return Unit.INSTANCE;
            case 14:
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConditionalAction((FileRepository) this.first, (BookFile) this.second, (Function0) this.fourth, null, 0));
                return Unit.INSTANCE;
            case 15:
                MutableState mutableState3 = (MutableState) this.first;
                // This toggles playback. The flag changes even when the player call throws.
                if (((Boolean) mutableState3.getValue()).booleanValue()) {
                    try {
                        ((MediaPlayer) this.third).pause();
                    } catch (Throwable unused3) {
                    }
                    mutableState3.setValue(Boolean.FALSE);
                } else {
                    // Start over when the position is within 200 of the end.
                    if (((MutableIntState) this.second).getIntValue() > 0 && ((MutableIntState) this.fourth).getIntValue() >= ((MutableIntState) this.second).getIntValue() - 200) {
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
                // The new follow value is shown at once. The coroutine gets both the old author
                // and the new value, so it can work from either.
                boolean z = !libraryAuthor.getFollowing();
                mutableState4.setValue(new LibraryAuthor(libraryAuthor.getId(), libraryAuthor.getName(), libraryAuthor.getLine(), libraryAuthor.getPhoto(), libraryAuthor.getRealPerson(), libraryAuthor.getWorksCount(), z, libraryAuthor.getWorks(), libraryAuthor.getFollowedAlong(), libraryAuthor.getPaysAuthor(), libraryAuthor.isMine(), libraryAuthor.getHandle()));
                BuildersKt.launch(coroutineScope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateSyncContinuation(libraryRepository, libraryAuthor, z, mutableState4, null));
                return Unit.INSTANCE;
            case 19:
                ((Function3) this.first).invoke((String) ((MutableState) this.third).getValue(), ((MutableIntState) this.second).getIntValue(), (String) ((MutableState) this.fourth).getValue());
                return Unit.INSTANCE;
            case 20:
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine((SyncManager) this.second, (AppLanguage) this.first, (MutableState) this.fourth, null, 27));
                return Unit.INSTANCE;
            case 21:
                Object obj5 = this.third;
                ((MutableState) this.first).setValue(Boolean.FALSE);
                BuildersKt.launch((CoroutineScope) obj5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageLoadTask((SyncManager) this.second, (String) this.fourth, null, 4));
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
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", (String) this.third);
                intent.putExtra("android.intent.extra.TEXT", (String) this.second);
                try {
                    ((Context) this.fourth).startActivity(Intent.createChooser(intent, null));
                } catch (Throwable unused6) {
                }
                return Unit.INSTANCE;
        }
        // Kinds 0, 1, 4, 9-13, 17, 18, 22, 26-28 and the default wait in src/pending as DeferredAction.2.java.
        return Unit.INSTANCE;
    }

    public DeferredAction(Matter matter, SyncManager syncManager, MutableState mutableState, MutableState mutableState2) {
        this.kind = 24;
        this.first = matter;
        this.second = syncManager;
        this.third = mutableState;
        this.fourth = mutableState2;
    }

    /**
     * The kind comes first and syncManager goes to second. The remaining values fill first, third
     * and fourth.
     */
    public DeferredAction(int i, SyncManager syncManager, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.second = syncManager;
        this.first = obj;
        this.third = obj2;
        this.fourth = obj3;
    }

    public DeferredAction(Rhythm rhythm, Activity activity, CoroutineScope coroutineScope, SyncManager syncManager) {
        this.kind = 3;
        this.fourth = rhythm;
        this.first = activity;
        this.third = coroutineScope;
        this.second = syncManager;
    }

    public DeferredAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, SyncManager syncManager) {
        this.kind = 2;
        this.third = coroutineScope;
        this.first = mutableState;
        this.fourth = mutableState2;
        this.second = syncManager;
    }

    public DeferredAction(CoroutineScope coroutineScope, SyncManager syncManager, AppLanguage appLanguage, MutableState mutableState) {
        this.kind = 20;
        this.third = coroutineScope;
        this.second = syncManager;
        this.first = appLanguage;
        this.fourth = mutableState;
    }

    /**
     * The scope always goes to third, which every coroutine case reads as its scope.
     */
    public DeferredAction(CoroutineScope coroutineScope, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.third = coroutineScope;
        this.first = obj;
        this.second = obj2;
        this.fourth = obj3;
    }
}
