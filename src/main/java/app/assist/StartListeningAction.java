/*
 * Click action with two unrelated behaviours that share generic fields. Kind 0 toggles dictation.
 * If the startListening flag is set, it stops the session and emits the text held in errorState.
 * If the UI state is active, it only stops the session. Otherwise it starts a session with the app
 * locale when microphone permission is granted, or defers to a fallback. Kind 1 forwards its
 * stored values to AnswerViewsKt.setPendingItem. The constructor mapping, not the field names,
 * decides what each field holds.
 */
package app.assist;

import android.content.Context;

import app.chat.DictationSession;
import app.chat.SyncManager;
import app.chat.UiState;





import app.paint.AppLanguage;
import app.paint.Localizer;


import app.ui.AnswerViewsKt;
import app.ui.DraftCallback;

import app.compose.widget.ComposeHelpers;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StartListeningAction implements Function0 {
    public final int kind;
    public final Object speechController;
    public final MutableState errorState;
    public final Object launcher;
    public final Object label;
    public final boolean startListening;
    public final Object locale;
    public final MutableState resultState;
    public final Object onFallback;

    /**
     * Kind 0 mapping: speechController holds the session and launcher the emit callback. label
     * holds the Context, locale the AppLanguage and onFallback the fallback. errorState holds the
     * text and resultState the UiState.
     */
    public StartListeningAction(boolean startListening, DictationSession dictationSession, Function1 function1, Context context, AppLanguage appLanguage, Function0 actionCallback, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.startListening = startListening;
        this.speechController = dictationSession;
        this.launcher = function1;
        this.label = context;
        this.locale = appLanguage;
        this.onFallback = actionCallback;
        this.errorState = mutableState;
        this.resultState = mutableState2;
    }

    /**
     * Kind 1 mapping: speechController holds the DraftCallback and launcher the SyncManager. label
     * and locale hold two strings, and onFallback holds a third MutableState. startListening is
     * passed through as the final boolean.
     */
    public StartListeningAction(DraftCallback draftCallback, MutableState mutableState, SyncManager syncManager, String str, boolean z2, String str2, MutableState mutableState2, MutableState mutableState3) {
        this.kind = 1;
        this.speechController = draftCallback;
        this.errorState = mutableState;
        this.launcher = syncManager;
        this.label = str;
        this.startListening = z2;
        this.locale = str2;
        this.resultState = mutableState2;
        this.onFallback = mutableState3;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                DictationSession dictationSession = (DictationSession) speechController;
                Function1 emit = (Function1) launcher;
                Context context = (Context) label;
                AppLanguage appLanguage = (AppLanguage) locale;
                Function0 fallback = (Function0) onFallback;
                if (startListening) {
                    dictationSession.stop();
                    emit.invoke((String) errorState.getValue());
                } else if (((UiState) resultState.getValue()).isActive()) {
                    dictationSession.stop();
                } else if (ComposeHelpers.checkPermissionStatus(context, "android.permission.RECORD_AUDIO") == 0) {
                    String value = (String) errorState.getValue();
                    MutableStateFlow localeOverride = Localizer.localeOverride;
                    // StateSetter kind 29 falls into its default branch. That branch stores each
                    // incoming string in errorState, the same state whose value seeded the
                    // session.
                    dictationSession.start(value, Localizer.localeFor(appLanguage), null, new StateSetter(errorState, 29));
                } else {
                    // Without the microphone permission the caller decides what to do
                    fallback.invoke();
                }
                return unit;
            }
            default: {
                DraftCallback draftCallback = (DraftCallback) speechController;
                SyncManager syncManager = (SyncManager) launcher;
                String str = (String) label;
                String str2 = (String) locale;
                MutableState mutableState = (MutableState) onFallback;
                // A null is passed as the second argument. The other values keep the order given
                // to the kind 1 constructor.
                AnswerViewsKt.setPendingItem(syncManager, null, str, str2, errorState, resultState, mutableState, draftCallback, startListening);
                return unit;
            }
        }
    }
}
