package app.talk

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.files3.LongSparseCleaner
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.paint.AppLanguage
import java.util.LinkedHashMap

import androidx.compose.runtime.MutableIntState
/** Waits briefly, then hands the talk state on with the "change" reason. */
internal suspend fun talkChangeDelay(
    sync: SyncManager,
    params: LinkedHashMap<String, String>,
    errors: AppLanguage,
    scope: CoroutineScope,
    connectionState: MutableState<CallState>,
    errorText: MutableState<String?>,
    talkIdState: MutableState<String?>,
    statusFlow: MutableState<CallStatus?>,
    talkFlow: MutableIntState,
    startTimer: MutableLongState,
    session: SessionState
) {
    // Waits 600 ms first; if the calling coroutine is cancelled during this wait, the refresh
    // never runs.
    delay(600)
    // Every call through here passes the fixed reason "change" along with the shared talk state.
    LongSparseCleaner.refreshTalk(
        scope,
        connectionState,
        errorText,
        startTimer,
        params,
        sync,
        session,
        errors,
        talkFlow,
        talkIdState,
        statusFlow,
        "change"
    )
}
