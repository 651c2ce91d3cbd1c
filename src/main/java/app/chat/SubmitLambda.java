package app.chat;

import util.PendingAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubmitLambda implements Function2 {
  public final int kind;
  public final NavigationState state;
  public final SyncManager viewModel;
  public final Function2 realStart;
  public final HapticTarget onDismiss;

  public SubmitLambda(NavigationState state, SyncManager viewModel, Function2 realStart, HapticTarget onDismiss, int kind) {
    this.kind = kind;
    this.state = state;
    this.viewModel = viewModel;
    this.realStart = realStart;
    this.onDismiss = onDismiss;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    String text = (String) p1;
    String categoryEvent = (String) p2;
    // Both kinds run identical steps, so kind has no effect on behaviour.
    switch (kind) {
      case 0:
        {
          // The picked text becomes the title and is also the bot passed to selectBot.
          state.getTitle().setValue(text);
          state.getIde().setValue(categoryEvent);
          viewModel.selectBot(text, null);
          realStart.invoke(onDismiss, new PendingAction(0));
          return Unit.INSTANCE;
        }
      default:
        {
          state.getTitle().setValue(text);
          state.getIde().setValue(categoryEvent);
          viewModel.selectBot(text, null);
          realStart.invoke(onDismiss, new PendingAction(0));
          return Unit.INSTANCE;
        }
    }
  }
}
