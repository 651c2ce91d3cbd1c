/*
 * Voice-interaction session that forwards to MonoAssistActivity each time the system shows it. The
 * forward requests listening and marks the source as voice_assist. The session then hides and
 * finishes itself so no session UI stays up.
 */
package app.assist;

import ai.pellaro.mono.quickentry.MonoAssistActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import kotlin.Result;
import kotlin.Unit;

public final class MonoVoiceSession extends VoiceInteractionSession {
    public MonoVoiceSession(Context context) {
        super(context);
    }

    @Override
    public final void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        final Intent intent = new Intent(getContext(), MonoAssistActivity.class);
        intent.putExtra("mono.assist.start_listening", true);
        intent.putExtra("mono.assist.source", "voice_assist");
        intent.addFlags(335544320);
        // result follows the Kotlin runCatching pattern: Unit on success, or a Result.Failure
        // holding the throwable otherwise.
        Object result;
        try {
            startAssistantActivity(intent);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        // Falls back to a plain activity start when the assistant launch fails
        if (result instanceof Result.Failure) {
            try {
                // A failure of this second start is swallowed so that hide and finish still run.
                getContext().startActivity(intent);
            } catch (Throwable th2) {
            }
        }
        hide();
        finish();
    }
}
