/*
 * Function1 whose role is chosen by kind. Kinds 0 and 1 act as DisposableEffect bodies that return
 * an IdleStateDisposable for the session. Any other kind handles the ActivityResult of a
 * speech-recognition activity: a recognized phrase gets the session prefix and goes to the
 * transcript callback, and the session is set to Idle.
 */
package app.assist;

import android.content.Intent;

import app.chat.DictationSession;
import app.chat.ListenerState;




import androidx.activity.result.ActivityResult;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SpeechResultHandler implements Function1 {
    public final DictationSession owner;
    public final int kind;

    public SpeechResultHandler(DictationSession dictationSession, int kind) {
        this.kind = kind;
        this.owner = dictationSession;
    }

    @Override
    public final Object invoke(Object p) {
        // Kinds 0 and 1 ignore the argument.
        switch (this.kind) {
            case 0:
                return new IdleStateDisposable(this.owner, 0);
            case 1:
                return new IdleStateDisposable(this.owner, 1);
            default: {
                ActivityResult result = (ActivityResult) p;
                String spoken = null;
                // -1 is the OK result code of the speech recognizer activity
                if (result.getResultCode() == -1) {
                    final Intent data = result.getData();
                    if (data != null) {
                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                        if (stringArrayListExtra != null) {
                            // Only the list's first entry is used.
                            spoken = (String) CollectionsKt.first(stringArrayListExtra);
                        }
                    }
                }
                final DictationSession dictationSession = this.owner;
                // Blank or missing text, or a non-OK result, skips the callback but still resets
                // the session below.
                if (spoken != null && !StringsKt.isBlank(spoken)) {
                    Function1 onResult = dictationSession.getOnTranscript();
                    if (onResult != null) {
                        // For example, prefix "Buy " and spoken "milk" deliver "Buy milk". A null
                        // callback drops the phrase silently.
                        onResult.invoke(dictationSession.getPrefix() + spoken);
                    }
                }
                dictationSession.setState(ListenerState.Idle);
                return Unit.INSTANCE;
            }
        }
    }
}
