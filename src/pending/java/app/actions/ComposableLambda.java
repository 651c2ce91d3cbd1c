package app.actions;

import app.actions3.LiveCall;
import app.call.ui.AppUtilsKt;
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
import app.ui.tasks.Padding;
import app.work.WorkItem;
import app.work.WorksHome;
import app.work.WorksOffer;
import app.work.WorksSteps;
import wallet.WalletState;

import java.util.ArrayList;

/**
 * A single class serves many composables. op selects which one invoke calls, and the four Object
 * slots hold its arguments.
 */
public final class ComposableLambda implements e9.p_2 {
  public final int op;
  public final Object items;
  public final Object files;
  public final Object link;
  public final Object payload;
  public final int permissions;

  /**
   * This constructor fixes op to 9. It stores loadError in items, but case 9 passes items last.
   */
  public ComposableLambda(g2.p_2 modifier, r1.w_2 style, e9.l_2 onChange, LoadError loadError, int permissions) {
    this.op = 9;
    this.files = modifier;
    this.link = style;
    this.payload = onChange;
    this.items = loadError;
    this.permissions = permissions;
  }

  /**
   * This constructor fixes op to 1. link and payload must be an Integer and a Float to match the
   * casts in case 1.
   */
  public ComposableLambda(LoadError loadError, Object files, Integer link, Float payload, int permissions) {
    this.op = 1;
    this.items = loadError;
    this.files = files;
    this.link = link;
    this.payload = payload;
    this.permissions = permissions;
  }

  /**
   * Here the caller chooses op. The runtime types of items, files, link and payload must match
   * that op's casts, or invoke throws ClassCastException.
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
   * This constructor fixes op to 16, whose branch takes no fifth stored argument.
   */
  public ComposableLambda(String items, SyncManager files, e9.a_2 link, e9.a_2 payload, int permissions) {
    this.op = 16;
    this.items = items;
    this.files = files;
    this.link = link;
    this.payload = payload;
    this.permissions = permissions;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
        // All fields are read into locals once, before the switch.
        int op = this.op;
        Object payload = this.payload;
        Object link = this.link;
        Object files = this.files;
        Object items = this.items;
        int permissions = this.permissions;
        switch (op) {
            case 0:
                ((LoadError) items).showThree(files, link, payload, (s1.p_2) composer, s1.q_2.I(permissions) | 1);
                break;
            case 1:
                ((LoadError) items).showNumbers(files, (Integer) link, (Float) payload, (s1.p_2) composer, s1.q_2.I(permissions) | 1);
                break;
            case 2:
                LongSparseCleaner.clean((SyncManager) items, (e9.a_2) files, (e9.a_2) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 3:
                AgentLinkSheet.MarkerSheet((Marker) items, (String) files, (e9.p_2) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 4:
                AttachmentPicker.AttachmentRow((String) items, (String) files, (String) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 5:
                AppUtilsKt.LiveCallCard((LiveCall) items, (SyncManager) files, (e9.a_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 6:
                LongSparseCleaner.clearAll((String) items, (String) files, (String) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 7:
                ShortcutHelper.drawKeyValueRow((String) items, (String) files, (LibraryRepository) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 8:
                AgentLinkSheet.PhoneAskCard((String) items, (PhoneAsk) files, (SyncManager) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 9:
                r1.y0_2.c((g2.p_2) files, (r1.w_2) link, (e9.l_2) payload, (LoadError) items, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 10:
                Padding.paddedItem((r2.b_2) items, (String) files, (g2.p_2) link, (c3.u0_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 11:
                AnswerViewsKt.ConnectionSheetBody((AppCard) items, (CardPrompt) files, (CardSession) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 12:
                AnswerViewsKt.NavigationHeader((String) items, (String) files, (e9.a_2) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 13:
                AnswerViewsKt.Picker((String) items, (SyncManager) files, (e9.l_2) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 14:
                AnswerViewsKt.PhotoGrid((ArrayList) items, (SyncManager) files, (e9.l_2) link, (e9.l_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 15:
                AnswerViewsKt.CallSummaryCard((TalkCard) items, (Long) files, (SyncManager) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 16:
                // Passes the fixed g2.m_2.a as an extra argument that op 16 does not store.
                AnswerViewsKt.MembershipStatusRow((String) items, (SyncManager) files, (e9.a_2) link, (e9.a_2) payload, g2.m_2.a, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 17:
                AnswerViewsKt.showGroupCreated((GroupEvent) items, (SyncManager) files, (e9.l_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 18:
                AnswerViewsKt.renderPartnerSection((PartnerExchange) items, (SyncManager) files, (e9.l_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 19:
                AnswerViewsKt.ActivityCard((WebSeen) items, (SyncManager) files, (e9.l_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 20:
                AnswerViewsKt.crewMemberRow((SyncManager) items, (e9.a_2) files, (e9.l_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 21:
                AnswerViewsKt.renderSummary((LastStepCard) items, (WalletState) files, (e9.a_2) link, (e9.a_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 22:
                AnswerViewsKt.renderDashboard((WorksHome) items, (SyncManager) files, (e9.l_2) link, (e9.l_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            case 23:
                AnswerViewsKt.renderReadiness((WorkItem) items, (WorksSteps) files, (SyncManager) link, (e9.l_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
            // Every op not listed here lands in this branch, including negative values and values
            // above 23.
            default:
                AnswerViewsKt.renderWorksPanel((WorksOffer) items, (SyncManager) files, (e9.a_2) link, (g2.p_2) payload, (s1.p_2) composer, s1.q_2.I(permissions | 1));
                break;
        }
        // Always returns q8.w_2.a, whatever op ran.
        return q8.w_2.a;
    }
}
