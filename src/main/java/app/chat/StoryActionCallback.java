/*
 * Turns a two-argument callback into a bot selection followed by onAction(botId, null,
 * quote-or-null), with the constructor's variant choosing how the arguments are read. Variants 0
 * and 1 take a bot id and a title, 2 takes a bot id and a quote, and any other variant attaches a
 * story context to the currently selected bot.
 */
package app.chat;

import app.model.Quote;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class StoryActionCallback implements Function2 {
    public final int variant;
    public final SyncManager $viewModel;
    public final Function3 $onAction;

    public StoryActionCallback(SyncManager viewModel, Function3 onAction, int variant) {
        this.variant = variant;
        this.$viewModel = viewModel;
        this.$onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Function3 onAction = this.$onAction;
        SyncManager viewModel = this.$viewModel;
        switch (this.variant) {
            case 0:
                // The getClass calls throw on a null argument before any state changes.
                String botId = (String) obj;
                String text = (String) obj2;
                botId.getClass();
                text.getClass();
                SyncManager.Companion loadResult = SyncManager.Companion;
                // The bot is selected with no quote, then its river's title is set to the text.
                viewModel.selectBot(botId, null);
                viewModel.getRiver(botId).setTitle(text);
                onAction.invoke(botId, null, null);
                break;
            case 1:
                String botId2 = (String) obj;
                String text2 = (String) obj2;
                botId2.getClass();
                text2.getClass();
                SyncManager.Companion loadResult2 = SyncManager.Companion;
                viewModel.selectBot(botId2, null);
                viewModel.getRiver(botId2).setTitle(text2);
                onAction.invoke(botId2, null, null);
                break;
            case 2:
                String botId3 = (String) obj;
                Quote quote = (Quote) obj2;
                botId3.getClass();
                quote.getClass();
                // The quote goes both to selectBot and as onAction's third argument; no title is
                // set.
                viewModel.selectBot(botId3, quote);
                onAction.invoke(botId3, null, quote);
                break;
            default:
                // Only contentId is null-checked; packId goes into the context as is.
                String contentId = (String) obj;
                String packId = (String) obj2;
                contentId.getClass();
                // Targets whichever bot is selected now rather than an argument; its river gets
                // the story context first and then a title, e.g. contentId "abc" gives "Do this
                // again: abc".
                String currentBotId = viewModel.getSelectedBotId().getValue();
                viewModel.getRiver(currentBotId).setStatus(new RegardingContext("story", "Do this again", contentId, packId, null));
                viewModel.getRiver(currentBotId).setTitle("Do this again: ".concat(contentId));
                onAction.invoke(currentBotId, null, null);
                break;
        }
        return unit;
    }
}
