/*
 * Packs many small click actions into one Function0. The constructor stores a kind number and two
 * untyped slots. invoke switches on kind, casts the slots to the types that branch expects and
 * runs it. Most branches hand an id, or a wrapper built from the second object, to a Function1 or
 * Function2 callback. Others call a SyncManager, flip a MutableState, set dialog bar appearance,
 * share a link, launch a coroutine or toggle an audio track. Every branch returns Unit.INSTANCE,
 * and any kind outside 0 to 26 falls to the default branch.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import app.actions3.ThreadItem;
import app.chat.Born;
import app.chat.ChatGroup;
import app.chat.DayDigest2;
import app.chat.DictationSession;
import app.chat.HandNote;
import app.chat.ListenerState;
import app.chat.LocalMessage;
import app.chat.Matter;
import app.chat.MessageJson;
import app.chat.PhoneCapability;
import app.chat.RiverLine;
import app.chat.ScheduledFollow;
import app.chat.SelfPage;
import app.chat.Story;
import app.chat.StoryName;
import app.chat.SyncManager;
import app.chat.UiState;
import app.chat.VaultKey;
import app.chat.VaultRoute;
import app.chat.Voice;
import app.chat.Wake;
import app.files2.DelayedRefresh;
import app.model.Step;
import app.model2.GroupEvent;
import app.model2.MailSent;
import app.model2.PhoneAsk;
import app.model2.SelfChange;
import app.model2.VaultOffer;
import app.model2.WebSeen;
import app.model2.WebTakeoverInfo;
import app.paint.BookPaperScheme;
import app.talk.WebRtcSession;
import androidx.compose.foundation.ScrollState;
import app.work.WorksHome;
import wallet.AutoPayLimit;
import org.webrtc.MediaStreamTrack;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionLambda3 implements Function0 {
   /**
    * Chooses the branch of invoke, so the two slots must hold the types that branch casts to; any
    * other type makes the cast throw a ClassCastException when the action runs.
    */
   public final int kind;
   /**
    * Holds the callback or the object acted on, depending on kind: a SyncManager for kinds 0, 13,
    * 17 and 19, and a Function1 for most kinds from 4 to 23.
    */
   public final Object first;
   /**
    * Holds the value the branch reads from or hands on, such as a model object, a Context or a
    * MutableState.
    */
   public final Object second;

   public ActionLambda3(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ((SyncManager)this.first).deleteBot(((Voice)this.second).getSlug());
            return Unit.INSTANCE;
         case 1: {
            View view = (View)this.first;
            BookPaperScheme scheme = (BookPaperScheme)this.second;
            ViewParent parent = view.getParent();
            androidx.compose.ui.window.DialogWindowProvider host;
            // The window is only reachable through a DialogWindowProvider parent. For any other parent, host
            // and window stay null and the scheme is not applied.
            if (parent instanceof androidx.compose.ui.window.DialogWindowProvider) {
               host = (androidx.compose.ui.window.DialogWindowProvider)parent;
            } else {
               host = null;
            }

            Window window;
            if (host != null) {
               window = host.getWindow();
            } else {
               window = null;
            }

            if (window != null) {
               window.getDecorView();
               // Pick the insets controller for the running API level
               // (WindowInsetsControllerCompat picks its implementation by API level itself.)
               androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());

               // isDark ^ true equals !isDark, so a light scheme asks for light-appearance status
               // bars (dark icons) and a dark scheme asks for the reverse.
               controller.setAppearanceLightStatusBars(scheme.isDark ^ true);
               // Navigation bars take the same value as the status bars, so both bars match the
               // scheme.
               controller.setAppearanceLightNavigationBars(scheme.isDark ^ true);
            }

            return Unit.INSTANCE;
         }
         case 2: {
            Step step = (Step)this.first;
            Function1 callback = (Function1)this.second;
            String originalId = step.getOriginalId();
            // A step without an original id leaves the callback uncalled, so nothing happens on
            // that click.
            if (originalId != null) {
               callback.invoke(originalId);
            }

            return Unit.INSTANCE;
         }
         case 3: {
            VaultOffer offer = (VaultOffer)this.first;
            Function1 callback = (Function1)this.second;
            // When the credential id is blank, the callback gets the vault's own page rather
            // than a VaultKey wrapping that id.
            if (!StringsKt.isBlank(offer.getCredId())) {
               callback.invoke(new VaultKey(offer.getCredId()));
            } else {
               callback.invoke(VaultRoute.INSTANCE);
            }

            return Unit.INSTANCE;
         }
         case 4: {
            Function1 callback = (Function1)this.first;
            PhoneAsk ask = (PhoneAsk)this.second;
            // The callback receives a new PhoneCapability wrapping the ask's sense, not the
            // PhoneAsk itself.
            callback.invoke(new PhoneCapability(ask.getSense()));
            return Unit.INSTANCE;
         }
         case 5: {
            Function1 callback = (Function1)this.first;
            SelfChange change = (SelfChange)this.second;
            callback.invoke(change.getBot());
            return Unit.INSTANCE;
         }
         case 6: {
            Function1 callback = (Function1)this.first;
            ThreadItem item = (ThreadItem)this.second;
            callback.invoke(item.getId());
            return Unit.INSTANCE;
         }
         case 7: {
            Function1 callback = (Function1)this.first;
            MailSent mail = (MailSent)this.second;
            callback.invoke(mail.getOriginalId());
            return Unit.INSTANCE;
         }
         case 8: {
            Function1 callback = (Function1)this.first;
            GroupEvent event = (GroupEvent)this.second;
            callback.invoke(event.groupId);
            return Unit.INSTANCE;
         }
         case 9: {
            Function1 callback = (Function1)this.first;
            WebSeen seen = (WebSeen)this.second;
            callback.invoke(seen.getOriginalId());
            return Unit.INSTANCE;
         }
         case 10: {
            Function1 callback = (Function1)this.first;
            RiverLine line = (RiverLine)this.second;
            callback.invoke(line.getReactionYou());
            return Unit.INSTANCE;
         }
         case 11: {
            DictationSession session = (DictationSession)this.first;
            MessageJson message = (MessageJson)this.second;
            // The previous draft is captured before the state is set to Idle and the retry count
            // to 0, and it is restored only if it was non-null.
            String previousDraft = session.getState().getValue().getPreviousDraft();
            session.setState(ListenerState.Idle);
            session.setRetries(0);
            if (previousDraft != null) {
               // Putting the draft back as the message title returns the text that was there
               // before dictation began.
               message.setTitle(previousDraft);
            }

            return Unit.INSTANCE;
         }
         case 12: {
            MutableState state = (MutableState)this.first;
            MessageJson message = (MessageJson)this.second;
            // Negates the stored flag and writes it to both places; if state held false, state and
            // message.closed both become true, so the UI state and the model stay equal.
            boolean closed = !(Boolean)state.getValue();
            state.setValue(closed);
            message.closed = closed;
            return Unit.INSTANCE;
         }
         case 13: {
            SyncManager manager = (SyncManager)this.first;
            ScheduledFollow follow = (ScheduledFollow)this.second;
            // Reports the follow id to the manager's analytics rather than to a UI callback.
            manager.getAnalytics().scheduleFollow(follow.getFollowId());
            return Unit.INSTANCE;
         }
         case 14: {
            Function1 callback = (Function1)this.first;
            ScheduledFollow follow = (ScheduledFollow)this.second;
            callback.invoke(follow.getFollowId());
            return Unit.INSTANCE;
         }
         case 15: {
            Function1 callback = (Function1)this.first;
            Wake wake = (Wake)this.second;
            callback.invoke(wake.getFollowId());
            return Unit.INSTANCE;
         }
         case 16: {
            Function2 callback = (Function2)this.first;
            ChatGroup group = (ChatGroup)this.second;
            // A Function2 receives the group's id and name as two separate arguments.
            callback.invoke(group.id, group.name);
            return Unit.INSTANCE;
         }
         case 17: {
            SyncManager manager = (SyncManager)this.first;
            LocalMessage message = (LocalMessage)this.second;
            // Removes a line identified by the message's raw value and its path.
            manager.removeLine(message.raw, message.path);
            return Unit.INSTANCE;
         }
         case 18: {
            Function1 callback = (Function1)this.first;
            Story story = (Story)this.second;
            callback.invoke(new StoryName(story.title));
            return Unit.INSTANCE;
         }
         case 19: {
            SyncManager manager = (SyncManager)this.first;
            Function2 callback = (Function2)this.second;
            MutableStateFlow entriesState = manager.getEntriesState();
            // The entries flag is set to TRUE before the callback runs, so the callback already
            // sees the updated flow value.
            entriesState.setValue(Boolean.TRUE);
            // The callback is called with two nulls.
            callback.invoke(null, null);
            return Unit.INSTANCE;
         }
         case 20: {
            Function1 callback = (Function1)this.first;
            Born born = (Born)this.second;
            // The born record's slug is wrapped in a SelfPage, and that page is what the callback
            // receives.
            callback.invoke(new SelfPage(born.getSlug()));
            return Unit.INSTANCE;
         }
         case 21: {
            Function1 callback = (Function1)this.first;
            DayDigest2 digest = (DayDigest2)this.second;
            callback.invoke(digest.getLastRef());
            return Unit.INSTANCE;
         }
         case 22: {
            Function1 callback = (Function1)this.first;
            WebTakeoverInfo info = (WebTakeoverInfo)this.second;
            callback.invoke(info.getTakeoverId());
            return Unit.INSTANCE;
         }
         case 23: {
            Function1 callback = (Function1)this.first;
            HandNote note = (HandNote)this.second;
            // The note's matter id is wrapped in a Matter before reaching the callback.
            callback.invoke(new Matter(note.getMatterId()));
            return Unit.INSTANCE;
         }
         case 24: {
            WorksHome home = (WorksHome)this.first;
            Context context = (Context)this.second;
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", "https://" + StringsKt.removePrefix(home.getLink(), "https://"));

            try {
               // The chooser is built with a null title, and any throwable from startActivity is
               // swallowed, for example when no activity accepts SEND, so the click simply does
               // nothing.
               context.startActivity(Intent.createChooser(intent, null));
            } catch (Throwable ignored) {
            }

            return Unit.INSTANCE;
         }
         case 25: {
            CoroutineScope scope = (CoroutineScope)this.first;
            ScrollState coordinator = (ScrollState)this.second;
            // Starts DelayedRefresh on the given scope with the default start mode, and returns
            // without waiting for it to finish.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedRefresh(coordinator, null, 1));
            return Unit.INSTANCE;
         }
         case 26: {
            WebRtcSession session = (WebRtcSession)this.first;
            MutableState muted = (MutableState)this.second;
            // Flips the mute flag first and then reads it back; from false it becomes true, and
            // the audio track is then disabled.
            muted.setValue(!(Boolean)muted.getValue());
            boolean isMuted = (Boolean)muted.getValue();
            MediaStreamTrack track = session.getAudioTrack();
            // With no audio track only the state flips, so a track obtained later starts enabled
            // or disabled on its own terms.
            if (track != null) {
               track.setEnabled(!isMuted);
            }

            return Unit.INSTANCE;
         }
         default: {
            AutoPayLimit limit = (AutoPayLimit)this.first;
            MutableState state = (MutableState)this.second;
            // The default branch covers every kind not listed above and stores the AutoPayLimit as
            // the state's new value.
            state.setValue(limit);
            return Unit.INSTANCE;
         }
      }
   }
}
