package app.chat;

import java.util.ArrayList;
import java.util.Set;

import app.phonecontrol.action.PhoneControlAction;
import chat.PhoneActionParser;
import ui.TurnLabelsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SendHandler implements Function2 {
  public final int kind;
  public final SyncManager viewModel;
  public final Function2 realStart;
  public final HapticTarget onDismiss;
  public final Function3 onDone;
  public final NavigationState state;

  public SendHandler(SyncManager viewModel, Function2 realStart, HapticTarget onDismiss, Function3 onDone, NavigationState state, int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.realStart = realStart;
    this.onDismiss = onDismiss;
    this.onDone = onDone;
    this.state = state;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Both kinds first collect the slugs of the current bots into a Set, so duplicate slugs
    // collapse.
    switch (this.kind) {
      case 0:
        {
          String text = (String) p1;
          String categoryEvent = (String) p2;
          SyncManager viewModel = this.viewModel;
          ArrayList participants = SyncManager.currentBotList(viewModel);
          ArrayList companion = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(participants, 10));
          int size = participants.size();
          int index = 0;
          while (index < size) {
            Object participant = participants.get(index);
            index++;
            companion.add(((Voice) participant).getSlug());
          }
          Set slugs = CollectionsKt.toSet(companion);
          // Slugs are taken before selectBot switches to "mono", so PhoneActionParser gets the set
          // as it stood before the switch.
          viewModel.selectBot("mono", null);
          // The turn always goes to the "mono" river, whichever bots were selected before.
          viewModel.getRiver("mono").addTurn(TurnLabelsKt.partnerLabel(text, categoryEvent), viewModel, null, null);
          kotlin.jvm.functions.Function0 startBot = () -> onDone.invoke("mono", null, null);
          realStart.invoke(onDismiss, startBot);
          // PhoneActionParser receives the slugs and state captured above.
          BuildersKt.launch(viewModel.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhoneActionParser(viewModel, slugs, state, null, 0));
          break;
        }
      default:
        {
          String text = (String) p1;
          String categoryEvent = (String) p2;
          SyncManager viewModel = this.viewModel;
          ArrayList participants = SyncManager.currentBotList(viewModel);
          ArrayList companion = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(participants, 10));
          int size = participants.size();
          int index = 0;
          while (index < size) {
            Object participant = participants.get(index);
            index++;
            companion.add(((Voice) participant).getSlug());
          }
          Set slugs = CollectionsKt.toSet(companion);
          // Other kinds hand all the sending work to SendAction, which is run through realStart.
          PhoneControlAction action = new PhoneControlAction(viewModel, text, categoryEvent, onDone, slugs, state, 1);
          realStart.invoke(onDismiss, action);
          break;
        }
    }
    return Unit.INSTANCE;
  }
}
