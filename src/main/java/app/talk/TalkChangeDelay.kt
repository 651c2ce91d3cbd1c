/*
 * Waits 600 ms and then passes the shared talk state, the camera controller and the "change"
 * string to LongSparseCleaner.handleChange. The function does the work; TalkChangeDelay captures
 * its arguments so it can be launched as a suspend lambda on a CoroutineScope.
 */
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
    params: LinkedHashMap<Int, Pair<Int, Int>>,
    errors: AppLanguage,
    scope: CoroutineScope,
    connectionState: MutableState<String?>,
    errorText: MutableState<Boolean>,
    talkIdState: MutableState<Any?>,
    statusFlow: MutableState<String?>,
    talkFlow: MutableIntState,
    startTimer: MutableLongState,
    session: CameraController
) {
    // delay is cancellable, so cancelling the launching coroutine within these 600 ms means
    // handleChange never runs.
    delay(600)
    // The argument order differs from this function's own parameter list, so keep it matched to
    // handleChange when editing.
    LongSparseCleaner.handleChange(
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

/** [talkChangeDelay] as the coroutine body that [CameraSwitchAction] launches once the switched camera runs. */
class TalkChangeDelay(
    private val sync: SyncManager,
    private val params: LinkedHashMap<Int, Pair<Int, Int>>,
    private val errors: AppLanguage,
    private val scope: CoroutineScope,
    private val connectionState: MutableState<String?>,
    private val errorText: MutableState<Boolean>,
    private val talkIdState: MutableState<Any?>,
    private val statusFlow: MutableState<String?>,
    private val talkFlow: MutableIntState,
    private val startTimer: MutableLongState,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val session: CameraController,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope passed in as p1 is not used; handleChange receives the scope given at
     * construction.
     */
    override suspend fun invoke(p1: CoroutineScope) =
        talkChangeDelay(sync, params, errors, scope, connectionState, errorText, talkIdState, statusFlow, talkFlow, startTimer, session)
}

