/*
 * Composes the row at the head of a conversation that offers to show earlier messages. It launches
 * a remembered TaskContinuation effect keyed by the first line's id, so the effect reruns when
 * that id changes. It then emits a full-width box whose click runs a remembered ActionLambda4
 * built from the scope, conversation and view model, and whose text shows either a loading label
 * or the prompt. Remembered values sit in composer slots read in a fixed order, so the sequence of
 * changed and rememberedValue calls must stay as written.
 */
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
import app.actions2.TaskContinuation;
import app.interop.ComposeFoundation;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class ConversationRowContent implements Function3 {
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
   public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // shouldExecute decides from the changed bits whether this body must run; otherwise
      // skipToGroupEnd keeps the content emitted last time.
      if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
         State messagesState = this.messagesState;
         // firstOrNull yields null for an empty line list, so firstId is null and the effect is
         // keyed on null.
         RiverLine firstLine = CollectionsKt.firstOrNull(((ChatUiState)messagesState.getValue()).lines);
         String firstId = firstLine != null ? firstLine.getId() : null;
         // The flags are ORed with non-short-circuit |, so every changed and changedInstance call
         // runs each time and records its input in the composer's slots.
         boolean stateChanged = composer.changed(messagesState);
         MessageJson conversation = this.conversation;
         boolean conversationChanged = stateChanged | composer.changedInstance(conversation);
         SyncManager viewModel = this.viewModel;
         boolean effectInvalid = conversationChanged | composer.changedInstance(viewModel);
         Object effect = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // The effect is rebuilt when the state, conversation or view model report a change, or
         // when Q returns the Composer.Companion.getEmpty() sentinel.
         if (effectInvalid || effect == empty) {
            // The continuation captures the conversation, view model and messages state, which is
            // why all three feed the invalidation check above.
            TaskContinuation continuation = new TaskContinuation(conversation, viewModel, messagesState, null, 4);
            composer.updateRememberedValue(continuation);
            effect = continuation;
         }

         // Re-run the effect whenever the first line changes
         EffectsKt.LaunchedEffect(firstId, (Function2)effect, composer, 0);
         Modifier fillModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
         // The same loadingEarlier flag picks the label below, so the row is never clickable while
         // it shows the loading text.
         boolean clickEnabled = !((ChatUiState)messagesState.getValue()).loadingEarlier;
         CoroutineScope scope = this.scope;
         // The click cache depends on scope, conversation and view model only, because the click
         // action captures nothing else.
         boolean clickInvalid = composer.changedInstance(scope) | composer.changedInstance(conversation) | composer.changedInstance(viewModel);
         Object onClick = composer.rememberedValue();
         // The same empty sentinel read earlier is reused, so a first composition always creates
         // and stores the click action.
         if (clickInvalid || onClick == empty) {
            onClick = new ActionLambda4(scope, conversation, viewModel, 14);
            composer.updateRememberedValue(onClick);
         }

         Modifier modifier = ComposeLayout.padding(ComposeFoundation.clickable(fillModifier, clickEnabled, (Function0)onClick), 0.0F, 8);
         // Uses center alignment with propagateMinConstraints false, so the label sits centered
         // inside the padded, full-width area.
         MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);
         int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
         Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
         Function0 constructor = ComposeUiNode.Companion.getConstructor();
         // Emit the box node that holds the label
         composer.startReusableNode();
         // getInserting is true when this node is being composed for the first time and must be
         // created; on later compositions the existing node is reused.
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         // Applies the measure policy, composition locals, key hash and modifier to the node, with
         // the deactivation check run before the modifier is set.
         ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
         ComposeRuntime.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
         ComposeRuntime.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
         ComposeRuntime.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
         ComposeRuntime.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
         boolean loadingEarlier = ((ChatUiState)messagesState.getValue()).loadingEarlier;
         AppLanguage strings = this.strings;
         String label;
         if (loadingEarlier) {
            // Both texts go through the Localizer with the current AppLanguage, so the English
            // strings here are keys as well as fallbacks.
            label = Localizer.INSTANCE.translateWithDecorations("Loading earlier\u2026", strings);
         } else {
            label = Localizer.INSTANCE.translateWithDecorations("Show earlier conversation", strings);
         }

         AgentLinkSheet.drawTextLabel(label, TextStyle.Body, null, PaperType.Faint, null, 0, 0, 0, null, true, null, composer, 805309488, 1524);
         // Closes the node opened by startReusableNode; it must stay inside the executed branch so
         // the node calls stay paired.
         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
