package app.paint;

import android.content.Context;

import app.dispatch.MonoSuspendTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class FontManager {
    public static final s9.s_2 fontStateFlow;

    public static final MutableStateFlow fontState;

    public static final u9.d_2 fontScope;

    public static volatile Script currentScript;

    /**
     * Starts a download on fontScope unless the same script is already ready, downloading or
     * unavailable; force skips those checks.
     */
    public static void load(Context context, Script script, boolean force) {
        context.getClass();
        String fontFamily = script.fontName;

        // Scripts without a font name reset the state and download nothing.
        if (fontFamily == null) {
            fontState.j(null, LoadEmpty.INSTANCE);
            currentScript = null;
            return;
        }

        FontState state = (FontState) fontState.getValue();
        if (!force) {
            if (state instanceof Ready &&
                    ((Ready) state).script == script) {
                return;
            }
            if (state instanceof Downloading &&
                    ((Downloading) state).script == script) {
                return;
            }
            // An unavailable script is not retried unless force is set.
            if (currentScript == script && state instanceof Unavailable) {
                return;
            }
        }

        // State changes before the task starts, so a repeat call for the same script stops at the
        // Downloading check.
        currentScript = script;
        fontState.j(null, new Downloading(script));

        Context appContext = context.getApplicationContext();

        MonoSuspendTask task = new MonoSuspendTask(appContext, script, fontFamily, null, 6);
        BuildersKt.launch(fontScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    static {
        p9.n1_2 job = p9.w_2.c();
        w9.e_2 io = p9.g0_2.a;
        fontScope = p9.w_2.b(g9.a_2.t(job, w9.d_2.k));
        fontState = s9.w_2.b(LoadEmpty.INSTANCE);
        fontStateFlow = new s9.s_2(fontState);
    }
}
