/*
 * Packs one Compose call into a two-argument function object so it can be run later with a
 * Composer. A constructor stores an op code, four arguments and a flags word, and invoke switches
 * on op to make one of 25 calls with those arguments cast to that call's parameter types. The same
 * four fields serve every op, so the values stored must fit the casts of the chosen case, or
 * invoke fails with a ClassCastException.
 */
package app.actions;

import app.actions3.LiveCall;
import app.card.AppCard;
import app.card.CardPrompt;
import app.card.CardSession;
import app.chat.Marker;
import app.chat.SyncManager;
import app.explore.ShortcutHelper;
import app.feed.LibraryRepository;
import app.files3.AttachmentPicker;
import app.files3.LongSparseCleaner;
import app.model.LastStepCard;
import app.model2.GroupEvent;
import app.model2.PartnerExchange;
import app.model2.PhoneAsk;
import app.model2.TalkCard;
import app.model2.WebSeen;
import app.office.AgentLinkSheet;
import app.ui.AnswerViewsKt;
import app.work.WorkItem;
import app.work.WorksHome;
import app.work.WorksOffer;
import app.work.WorksSteps;
import wallet.WalletState;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.interop.ComposeLayout;

public final class ComposableLambda implements Function2 {
  /**
   * Selects the branch in invoke: 0 to 23 each pick a named case, and every other value, negatives
   * included, falls to the default branch.
   */
  public final int op;
  /**
   * First argument of the target call; for ops 0, 1 and 9 it must be an androidx ComposableLambda,
   * since those cases invoke it or pass it as content.
   */
  public final Object items;
  /**
   * files, link and payload are the second to fourth positional arguments, and each case casts
   * them to its own types, such as Integer and Float for op 1.
   */
  public final Object files;
  public final Object link;
  public final Object payload;
  /**
   * invoke never reads its own changed argument; the flags it passes on are derived from this
   * value through RecomposeScopeImplKt.updateChangedFlags, with the low bit set.
   */
  public final int permissions;

  /**
   * Builds an op 9 call to SelectionContainer; the content lambda goes into items and the rest
   * shift one field along, matching the casts in case 9.
   */
  public ComposableLambda(Modifier modifier, androidx.compose.foundation.text.selection.Selection style, Function1 onChange, androidx.compose.runtime.internal.ComposableLambda loadError, int permissions) {
    this.op = 9;
    this.files = modifier;
    this.link = style;
    this.payload = onChange;
    this.items = loadError;
    this.permissions = permissions;
  }

  /**
   * Builds an op 1 call that invokes loadError with files, an Integer and a Float.
   */
  public ComposableLambda(androidx.compose.runtime.internal.ComposableLambda loadError, Object files, Integer link, Float payload, int permissions) {
    this.op = 1;
    this.items = loadError;
    this.files = files;
    this.link = link;
    this.payload = payload;
    this.permissions = permissions;
  }

  /**
   * The caller picks op and must supply arguments whose runtime types fit that op's casts; nothing
   * here checks them.
   */
  public ComposableLambda(Object items, Object files, Object link, Object payload, int permissions, int op) {
    this.op = op;
    this.items = items;
    this.files = files;
    this.link = link;
    this.payload = payload;
    this.permissions = permissions;
  }

  /**
   * Builds an op 16 call to MembershipStatusRow; no Modifier is stored because case 16 supplies
   * its own.
   */
  public ComposableLambda(String items, SyncManager files, Function0 link, Function0 payload, int permissions) {
    this.op = 16;
    this.items = items;
    this.files = files;
    this.link = link;
    this.payload = payload;
    this.permissions = permissions;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
        int op = this.op;
        Object payload = this.payload;
        Object link = this.link;
        Object files = this.files;
        Object items = this.items;
        int permissions = this.permissions;
        // Each case casts the stored arguments, adds the Composer and the adjusted flags; most
        // targets take just these, while ops 5, 9, 10 and 16 also get fixed values.
        switch (op) {
            // Ops 0 and 1 invoke the stored lambda itself with three arguments; here the flags are
            // adjusted first and the low bit is set afterwards, whereas the other cases set it
            // before adjusting.
            case 0:
                ((androidx.compose.runtime.internal.ComposableLambda) items).invoke(files, link, payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions) | 1);
                break;
            // Like op 0, but the casts require link to be an Integer and payload a Float, so a
            // non-null value of another boxed type throws here.
            case 1:
                ((androidx.compose.runtime.internal.ComposableLambda) items).invoke(files, (Integer) link, (Float) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions) | 1);
                break;
            // Ops 2 and 6 reach the two LongSparseCleaner calls with different shapes: a
            // SyncManager and three callbacks here, three strings and a Modifier in op 6.
            case 2:
                LongSparseCleaner.clean((SyncManager) items, (Function0) files, (Function0) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 3:
                AgentLinkSheet.MarkerSheet((Marker) items, (String) files, (Function2) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 4:
                AttachmentPicker.AttachmentRow((String) items, (String) files, (String) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 5:
                // The task page's live call card (live.LiveCallCard; its modifier has a default, hence the mask 0).
                live.LiveCallCardKt.LiveCallCard((LiveCall) items, (SyncManager) files, (Function0) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1), 0);
                break;
            case 6:
                LongSparseCleaner.clearAll((String) items, (String) files, (String) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 7:
                ShortcutHelper.drawKeyValueRow((String) items, (String) files, (LibraryRepository) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 8:
                AgentLinkSheet.PhoneAskCard((String) items, (PhoneAsk) files, (SyncManager) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            // The content lambda goes last as a Function2; the trailing 0 is the defaults mask, so
            // the stored modifier, selection and onChange are all used as given.
            case 9:
                androidx.compose.foundation.text.selection.SelectionContainerKt.SelectionContainer((Modifier) files, (androidx.compose.foundation.text.selection.Selection) link, (Function1) payload, (Function2) (androidx.compose.runtime.internal.ComposableLambda) items, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1), 0);
                break;
            case 10:
                // Image(painter, contentDescription, modifier, contentScale): alignment, alpha and colorFilter take their defaults (mask 104).
                androidx.compose.foundation.ImageKt.Image((androidx.compose.ui.graphics.painter.Painter) items, (String) files, (Modifier) link, null, (androidx.compose.ui.layout.ContentScale) payload, 0.0f, null, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1), 104);
                break;
            case 11:
                AnswerViewsKt.ConnectionSheetBody((AppCard) items, (CardPrompt) files, (CardSession) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 12:
                AnswerViewsKt.NavigationHeader((String) items, (String) files, (Function0) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 13:
                AnswerViewsKt.Picker((String) items, (SyncManager) files, (Function1) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            // The ArrayList held in items is passed by reference, so changes made to it after
            // construction show up at the next invoke.
            case 14:
                AnswerViewsKt.PhotoGrid((ArrayList) items, (SyncManager) files, (Function1) link, (Function1) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 15:
                AnswerViewsKt.CallSummaryCard((TalkCard) items, (Long) files, (SyncManager) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 16:
                // Passes the fixed Modifier.Companion as an extra argument that op 16 does not store.
                AnswerViewsKt.MembershipStatusRow((String) items, (SyncManager) files, (Function0) link, (Function0) payload, Modifier.Companion, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 17:
                AnswerViewsKt.showGroupCreated((GroupEvent) items, (SyncManager) files, (Function1) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 18:
                AnswerViewsKt.renderPartnerSection((PartnerExchange) items, (SyncManager) files, (Function1) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 19:
                AnswerViewsKt.ActivityCard((WebSeen) items, (SyncManager) files, (Function1) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 20:
                AnswerViewsKt.crewMemberRow((SyncManager) items, (Function0) files, (Function1) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 21:
                AnswerViewsKt.renderSummary((LastStepCard) items, (WalletState) files, (Function0) link, (Function0) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 22:
                AnswerViewsKt.renderDashboard((WorksHome) items, (SyncManager) files, (Function1) link, (Function1) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            case 23:
                AnswerViewsKt.renderReadiness((WorkItem) items, (WorksSteps) files, (SyncManager) link, (Function1) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
            // Reached for 24 and for any op outside 0 to 23, so an unexpected op still makes this
            // call, and the casts then decide whether it throws.
            default:
                AnswerViewsKt.renderWorksPanel((WorksOffer) items, (SyncManager) files, (Function0) link, (Modifier) payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(permissions | 1));
                break;
        }
        // Always returns Unit.INSTANCE, whatever op ran.
        return Unit.INSTANCE;
    }
}
