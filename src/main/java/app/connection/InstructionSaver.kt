/*
 * Runs one of two suspend save actions against SyncManager: toggling a tool on a connection, or
 * sending bot instructions and showing the localized outcome. The constructor that is used fixes
 * the mode. Both public constructors erase their typed Compose state holders to MutableState<Any?>
 * and pass untyped source and payload values, so run casts them back per mode. As a suspend
 * (CoroutineScope) -> Unit function type, an instance can be launched directly in a scope, and
 * invoke just calls run.
 */
package app.connection

import androidx.compose.runtime.MutableState
import app.chat.Conflict
import app.chat.EmptyInstructions
import app.chat.EventMarker
import app.chat.SaveFailed
import app.chat.Saved
import app.chat.SyncManager
import app.chat.TooLong
import app.paint.AppLanguage
import app.paint.Localizer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suppresses warnings for the generic MutableState casts in the constructors and in run; because
 * of erasure those casts are unchecked at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal class InstructionSaver private constructor(
    private val mode: Int,
    private val store: SyncManager,
    // Connection in mode 0, language in mode 1
    private val source: Any,
    // Tool in mode 0, saving flag in mode 1
    private val payload: Any,
    private val checkAllowed: Boolean,
    private val botId: String,
    private val valueFlow: MutableState<Any?>,
    private val busyFlow: MutableState<Any?>,
    private val errorFlow: MutableState<Any?>,
    private val messageFlow: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    // Mode 0 is the connection page's tool switch (SetToolStateAction): gate is the busy flag, result the tools
    // list, busy the note and flag the "changed" mark.
    constructor(
        store: SyncManager,
        connection: Connection,
        tool: ConnectionTool,
        checkAllowed: Boolean,
        botId: String,
        gate: MutableState<Boolean>,
        result: MutableState<List<ConnectionTool>>,
        busy: MutableState<String?>,
        flag: MutableState<Boolean>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(
        0,
        store,
        connection,
        tool,
        checkAllowed,
        botId,
        gate as MutableState<Any?>,
        result as MutableState<Any?>,
        busy as MutableState<Any?>,
        flag as MutableState<Any?>,
    )

    /**
     * Mode 1 saves instructions: source holds the language for messages and payload the saving
     * flag, which run clears after sending.
     */
    constructor(
        store: SyncManager,
        botId: String,
        checkAllowed: Boolean,
        language: AppLanguage,
        valueFlow: MutableState<String>,
        busyFlow: MutableState<Boolean>,
        errorFlow: MutableState<*>,
        messageFlow: MutableState<*>,
        savingFlow: MutableState<Boolean>,
    ) : this(
        1,
        store,
        language,
        savingFlow,
        checkAllowed,
        botId,
        valueFlow as MutableState<Any?>,
        busyFlow as MutableState<Any?>,
        errorFlow as MutableState<Any?>,
        messageFlow as MutableState<Any?>,
    )

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Maps the EventMarker returned by sendMessage to UI state. Saved clears busy, error and
        // message; Conflict stores the current text in errorFlow plus a note; the other markers
        // only set a localized message.
        fun showBlockedMessage(blocked: EventMarker) {
            // Only called from the mode 1 branch, where source is the language.
            val language = source as AppLanguage
            when (blocked) {
                Saved -> {
                    busyFlow.value = false
                    errorFlow.value = null
                    messageFlow.value = null
                    return
                }
                is Conflict -> {
                    errorFlow.value = blocked.current
                    messageFlow.value = Localizer.translateWithDecorations(
                        zh = "Changed somewhere else while you were editing.",
                        lang = language,
                    )
                }
                EmptyInstructions -> {
                    messageFlow.value = Localizer.translateWithDecorations(
                        zh = "Instructions can't be empty.",
                        lang = language,
                    )
                }
                TooLong -> {
                    messageFlow.value = Localizer.translateWithDecorations(
                        zh = "Keep instructions under 4,000 characters.",
                        lang = language,
                    )
                }
                SaveFailed -> {
                    messageFlow.value = Localizer.translateWithDecorations(
                        zh = "Couldn't save right now. Try again.",
                        lang = language,
                    )
                }
            }
        }

        when (mode) {
            0 -> {
                val connection = source as Connection
                // The gate is up while the request runs; a true result from setToolEnabled skips the undo.
                valueFlow.value = true
                val changed = store.connectionRepository.setToolEnabled(connection.connectionId, (payload as ConnectionTool).tool, checkAllowed)
                valueFlow.value = false
                // Here messageFlow is the flag holder, so a successful change only sets it true
                // and leaves the tools list untouched.
                if (changed) {
                    messageFlow.value = true
                    return
                }
                // Field names follow mode 1. In mode 0 they hold gate, result, busy and flag in
                // that order: the switch that did not go through is put back and the note tells it.
                busyFlow.value = (busyFlow.value as List<ConnectionTool>).map { if (it.tool == payload.tool) payload else it }
                // The note names botId rather than the tool, and unlike the mode 1 messages it is
                // not localized.
                errorFlow.value = "Couldn’t change " + botId + ". Try again."
            }
            else -> {
                // Sends the text currently in valueFlow with botId and checkAllowed, then hands
                // the returned marker to showBlockedMessage; the saving flag is cleared after
                // either outcome.
                showBlockedMessage(
                    blocked = store.analytics.sendMessage(
                        botId,
                        valueFlow.value as String,
                        checkAllowed,
                    ),
                )
                (payload as MutableState<Boolean>).value = false
            }
        }
    }
}
