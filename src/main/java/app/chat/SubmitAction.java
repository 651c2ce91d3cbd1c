/*
 * Handles a submit from two kinds of screen: each receives a text and a note and finishes by
 * calling onDone with the text and two nulls. Kind 0 makes the bot key's id active, starts a
 * RepositoryTask on the repository scope, selects the bot and may add the note as a turn. Other
 * kinds tag the river for the text with a RegardingContext built from the note and the matter's
 * id.
 */
package app.chat;

import app.base.RepositoryTask;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Kind 0 requires source to be a BotKey; any other kind requires a Matter. A mismatch throws
 * ClassCastException.
 */
public final class SubmitAction implements Function2 {

    public final int kind;

    public final SyncManager owner;

    public final ScreenKey source;

    public final Function3 onDone;

    public SubmitAction(SyncManager chatRepository, ScreenKey screenKey, Function3 onDone, int i) {
        this.kind = i;
        this.owner = chatRepository;
        this.source = screenKey;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                String text = (String) obj;
                String note = (String) obj2;
                // Only text is required in this branch; note may be null.
                text.getClass();
                ScreenKey source = this.source;
                String keyId = ((BotKey) source).getId();
                SyncManager chatRepository = this.owner;
                chatRepository.setActiveKey(keyId);
                // launch returns without waiting, so the bot selection, the note and onDone below
                // may run before the task has finished.
                BuildersKt.launch(chatRepository.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RepositoryTask(chatRepository, source, text, null, 8));
                chatRepository.selectBot(text, null);
                // A null, empty or whitespace-only note adds no turn, while "hi" would be added to
                // the river for text.
                if (note != null && !StringsKt.isBlank(note)) {
                    chatRepository.getRiver(text).addTurn(note, chatRepository, null, null);
                }
                this.onDone.invoke(text, null, null);
                break;
            default:
                String text2 = (String) obj;
                String note2 = (String) obj2;
                text2.getClass();
                // Both values must be non-null in this branch; a null throws before the river is
                // touched.
                note2.getClass();
                SyncManager chatRepository2 = this.owner;
                // The note becomes the third value of the context, after the fixed "matter" and
                // "About task" strings and before the matter's id.
                chatRepository2.getRiver(text2).setStatus(new RegardingContext("matter", "About task", note2, ((Matter) this.source).getId(), null));
                this.onDone.invoke(text2, null, null);
                break;
        }
        return unit;
    }
}
