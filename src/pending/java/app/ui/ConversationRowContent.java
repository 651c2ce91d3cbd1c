package app.ui;

import app.chat.ChatUiState;
import app.chat.MessageJson;
import app.chat.RiverLine;
import app.chat.SyncManager;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.Localizer;
import app.paint.PaperType;
import app.paint.TextStyle;
import app.ui.tasks.TaskContinuation;
import e9.Function0;
import e9.Function2;
import p9.CoroutineScope;
import q8.Unit;
import s1.MutableState;
import s1.State;

/**
 * Draws the "show earlier conversation" row and keeps one effect plus one click handler cached in
 * the composer across recompositions.
 */
public final class ConversationRowContent implements e9.q_2 {
   public final MutableState messagesState;
   public final MessageJson conversation;
   public final SyncManager viewModel;
   public final CoroutineScope scope;
   public final AppLanguage strings;

   public ConversationRowContent(MutableState messagesState, MessageJson conversation, SyncManager viewModel, CoroutineScope scope, AppLanguage strings) {
      this.messagesState = messagesState;
      this.conversation = conversation;
      this.viewModel = viewModel;
      this.scope = scope;
      this.strings = strings;
   }

   @Override
   public final Object d(Object receiver, Object composerArg, Object changedArg) {
      s1.p_2 composer = (s1.p_2)composerArg;
      int changed = (Integer)changedArg;
      if (composer.T(changed & 1, (changed & 17) != 16)) {
         State messagesState = this.messagesState;
         // With no first line, firstId is null, and null then serves as the effect key.
         RiverLine firstLine = (RiverLine)r8.l_2.v0(((ChatUiState)messagesState.getValue()).lines);
         String firstId = firstLine != null ? firstLine.id : null;
         boolean stateChanged = composer.g(messagesState);
         MessageJson conversation = this.conversation;
         boolean conversationChanged = stateChanged | composer.i(conversation);
         SyncManager viewModel = this.viewModel;
         boolean effectInvalid = conversationChanged | composer.i(viewModel);
         Object effect = composer.Q();
         s1.e_2 empty = s1.l_2.a;
         // The effect is rebuilt when the state, conversation or view model report a change, or
         // when Q returns the s1.l_2.a sentinel.
         if (effectInvalid || effect == empty) {
            TaskContinuation continuation = new TaskContinuation(conversation, viewModel, messagesState, null, 4);
            composer.k0(continuation);
            effect = continuation;
         }

         // Re-run the effect whenever the first line changes
         s1.q_2.g((Function2)effect, firstId, composer);
         g2.p_2 fillModifier = z0.b_2.o(g2.m_2.a, 1.0F);
         // Clicks are disabled while earlier lines are loading, which prevents overlapping load
         // requests from this row.
         boolean clickEnabled = !((ChatUiState)messagesState.getValue()).loadingEarlier;
         CoroutineScope scope = this.scope;
         boolean clickInvalid = composer.i(scope) | composer.i(conversation) | composer.i(viewModel);
         Object onClick = composer.Q();
         // The click handler is rebuilt only when scope, conversation or view model change, or
         // when nothing was cached yet.
         if (clickInvalid || onClick == empty) {
            onClick = new ActionLambda4(scope, conversation, viewModel, 14);
            composer.k0(onClick);
         }

         g2.p_2 modifier = z0.b_2.F(o7.b_2.X(fillModifier, clickEnabled, (Function0)onClick, 2), 0.0F, 8, 1);
         c3.o0_2 measurePolicy = z0.n_2.d(g2.c_2.m, false);
         int keyHash = Long.hashCode(composer.T);
         a2.n_2 locals = composer.m();
         g2.p_2 materialized = g2.a_2.c(modifier, composer);
         e3.g_2 constructor = e3.h_2.b;
         // Emit the box node that holds the label
         composer.e0();
         if (composer.S) {
            composer.l(constructor);
         } else {
            composer.n0();
         }

         s1.q_2.F(e3.h_2.f, measurePolicy, composer);
         s1.q_2.F(e3.h_2.e, locals, composer);
         s1.q_2.w(composer, keyHash, e3.h_2.g);
         s1.q_2.B(composer, e3.h_2.h);
         s1.q_2.F(e3.h_2.d, materialized, composer);
         // The label reads loadingEarlier again here, so it always matches the enabled state
         // computed above.
         boolean loadingEarlier = ((ChatUiState)messagesState.getValue()).loadingEarlier;
         AppLanguage strings = this.strings;
         String label;
         if (loadingEarlier) {
            label = Localizer.translateWithDecorations("Loading earlier\u2026", strings);
         } else {
            label = Localizer.translateWithDecorations("Show earlier conversation", strings);
         }

         AgentLinkSheet.drawTextLabel(label, TextStyle.Body, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
         composer.q(true);
      } else {
         composer.W();
      }

      return Unit.INSTANCE;
   }
}
