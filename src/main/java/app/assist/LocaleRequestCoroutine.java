/*
 * Suspend lambda that starts dictation once on entry, but only when the enabled flag is set and
 * RECORD_AUDIO is granted. The session gets the current text from the shared state and the locale
 * Localizer derives from the app language. It also gets a kind 0 StateSetter, which stores any
 * string passed to it back into that same state. There are no suspension points, so invokeSuspend
 * finishes in a single pass and returns Unit.
 */
package app.assist;

import android.content.Context;

import app.chat.DictationSession;

import kotlin.ResultKt;





import app.paint.AppLanguage;
import app.paint.Localizer;


import app.compose.widget.ComposeHelpers;

import java.util.Locale;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class LocaleRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final boolean enabled;
    public final AppLanguage localeSource;
    public final DictationSession speechRecognizer;
    public final MutableState state;

    public LocaleRequestCoroutine(boolean enabled, Context context, DictationSession speechRecognizer, AppLanguage localeSource, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.context = context;
        this.speechRecognizer = speechRecognizer;
        this.localeSource = localeSource;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        // invoke builds a fresh copy bound to the given continuation and runs it at once. create
        // ignores the first argument.
        LocaleRequestCoroutine coroutine = (LocaleRequestCoroutine) create(p, (Continuation) p2);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        AppLanguage obj4 = this.localeSource;
        MutableState obj5 = this.state;
        // Every captured value is copied into the new instance, so each run sees the same context,
        // session, language and state.
        return new LocaleRequestCoroutine(this.enabled, this.context, this.speechRecognizer, obj4, obj5, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any side effect
        // happens.
        ResultKt.throwOnFailure(obj);
        // Starts dictation right away when enabled and the microphone permission is granted
        if (this.enabled && ComposeHelpers.checkPermissionStatus(this.context, "android.permission.RECORD_AUDIO") == 0) {
            MutableState state = this.state;
            // The state must hold a String, since its value is cast before being handed to start
            // as the first argument.
            String value = (String) state.getValue();
            MutableStateFlow localeOverride = Localizer.localeOverride;
            Locale locale = Localizer.localeFor(this.localeSource);
            // A kind 0 StateSetter writes each string it receives straight into this same state.
            StateSetter stateSetter = new StateSetter(state, 0);
            this.speechRecognizer.start(value, locale, null, stateSetter);
        }
        return Unit.INSTANCE;
    }
}
