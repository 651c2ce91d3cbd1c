/*
 * Tracks which script's fonts are loaded and starts their downloads in the background. load is the
 * entry point: it records the script in currentScript and publishes state through fontState, which
 * is exposed read-only as fontStateFlow. load itself sets LoadEmpty and Downloading and reads
 * Ready and Unavailable to decide whether to skip. Each download runs as a MonoSuspendTask
 * launched on fontScope, an IO-dispatched scope.
 */
package app.paint;

import android.content.Context;

import app.dispatch.MonoSuspendTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class FontManager {
    public static final StateFlow fontStateFlow;

    public static final MutableStateFlow fontState;

    public static final CoroutineScope fontScope;

    /**
     * Volatile, so writes made on one thread are visible to the others.
     */
    public static volatile Script currentScript;

    /**
     * Loads the fonts of the language [tag] names (English, which needs none, when it names none of the app's).
     */
    public static void loadFonts(Context context, String tag, boolean force) {
        AppLanguage language = AppLanguage.Companion.fromTag(tag);
        load(context, (language != null ? language : AppLanguage.En).getFontFamily(), force);
    }

    public static void load(Context context, Script script, boolean force) {
        context.getClass();
        String fontFamily = script.fontName;

        // Latin has no font name, so it needs no download and sets the state to LoadEmpty.
        if (fontFamily == null) {
            fontState.setValue(LoadEmpty.INSTANCE);
            currentScript = null;
            return;
        }

        FontState state = (FontState) fontState.getValue();
        // Without force, a call returns early when the script is already Ready or Downloading, or
        // was already marked Unavailable; with force, the download always restarts.
        if (!force) {
            if (state instanceof Ready &&
                    ((Ready) state).script == script) {
                return;
            }
            if (state instanceof Downloading &&
                    ((Downloading) state).script == script) {
                return;
            }
            if (currentScript == script && state instanceof Unavailable) {
                return;
            }
        }

        // The state becomes Downloading before launch, so a second call for the same script
        // returns early above.
        currentScript = script;
        fontState.setValue(new Downloading(script));

        // Passes the application context, so the background task holds no shorter-lived context.
        Context appContext = context.getApplicationContext();

        MonoSuspendTask task = new MonoSuspendTask(appContext, script, fontFamily, null, 6);
        BuildersKt.launch(fontScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    static {
        // With SupervisorJob, a failing child cancels neither the scope nor other downloads.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher io = Dispatchers.getIO();
        fontScope = CoroutineScopeKt.CoroutineScope(job.plus(io));
        fontState = StateFlowKt.MutableStateFlow(LoadEmpty.INSTANCE);
        fontStateFlow = FlowKt.asStateFlow(fontState);
    }
}
