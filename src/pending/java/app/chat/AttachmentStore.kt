/*
 * Keeps one assistant's chat history in a single state flow, loaded at construction from a JSON
 * array file. send builds a user line from the trimmed draft and the finished attachments, marks
 * this assistant's open turns as moved on, clears the composer fields, then calls save and
 * sendLine in that order. collectTurn passes each streamed turn event to handleEvent and marks the
 * turn failed only on lasting client errors. errorMessageFor turns error codes into user-facing
 * text. Every write replaces the whole state with a copy, so collectors of state see each change.
 */
package app.chat

import android.util.Log
import app.model2.ApiError
import api.TurnEvent
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import app.model.Quote

/**
 * The river of one assistant: its lines, draft and pending attachments, persisted to [file].
 */
class RiverStore(
    val assistantKey: String,
    val file: File,
    val scope: CoroutineScope,
    val userId: String?,
) {
    var loading = false
    var unreadCount = 0
    var pollCount = 0
    var polling = false
    val json = Json { ignoreUnknownKeys = true }
    /**
     * The only writable copy of the river; state exposes it read-only.
     */
    val mutableState = MutableStateFlow(RiverState(assistantKey))
    val state: StateFlow<RiverState> = mutableState.asStateFlow()
    val handledIds = HashSet<String>()
    var autoScroll = true

    init {
        if (file.exists()) {
            try {
                val array = json.parseToJsonElement(file.readText(Charsets.UTF_8)).jsonArray
                val lines = ArrayList<RiverLine>()
                // Elements that are not objects, or that lineFromJson rejects, are dropped, so an
                // array of three where one is a number yields two lines.
                for (element in array) {
                    val obj = element as? JsonObject
                    val line = if (obj != null) lineFromJson(obj) else null
                    if (line != null) {
                        lines.add(line)
                    }
                }
                mutableState.value = mutableState.value.copy(lines = lines)
            } catch (e: Throwable) {
                // An unreadable file leaves the river empty.
            }
        }
    }

    fun send(
        text: String,
        services: AppServices,
        matterId: String? = null,
        sequence: Int? = null,
    ) {
        val trimmed = text.trim()
        // Attachments that finished without error travel with this line.
        val ready = mutableState.value.attachments.filter { it.error == null && !it.uploading }
        // Whitespace-only text with only an uploading attachment sends nothing and leaves the
        // state untouched.
        if (trimmed.isEmpty() && ready.isEmpty()) {
            return
        }

        // Any turn still open with this assistant is marked as moved on.
        val turns = services.turnTracker.j
        val book = turns.value
        // Stale turns are this assistant's turns whose id is not in closedIds.
        val stale = book.turnsFor(assistantKey).filter { !book.closedIds.contains(it.id) }
        if (stale.isNotEmpty()) {
            val updated = book.turns.toMutableMap()
            for (turn in stale) {
                updated[turn.id] = turn.copy(status = TurnStatus.MovedOn)
            }
            // A new book is built from a copied map, so the tracker's flow gets a new value.
            turns.value = book.copy(turns = updated)
        }

        val target = mutableState.value.replyTarget
        // An explicit matterId wins over the reply target's.
        val resolvedMatterId = matterId ?: target?.matterId
        var quote = mutableState.value.quote
        // A quote already set wins; otherwise one is built from the reply target, and with neither
        // the line has no quote.
        if (quote == null) {
            quote = if (target != null) Quote(target.lineId, target.text) else null
        }
        // Gives "tn_" followed by the UUID's 32 lowercase hex digits; the line id adds a "you_"
        // prefix to the same value.
        val correlationId = "tn_" + UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT)
        val lineId = "you_" + correlationId
        val contextRef = target?.contextRef
        // The "mono" key is stored on the line as a null assistant key.
        val lineAssistantKey = if (assistantKey == "mono") null else assistantKey
        val createdAt = System.currentTimeMillis()
        val line = RiverLine(
            lineId = lineId,
            sender = ModelKey.User,
            text = trimmed,
            correlationId = correlationId,
            gateMatterId = resolvedMatterId,
            gateContextRef = contextRef,
            assistantKey = lineAssistantKey,
            createdAtMillis = createdAt,
            attachments = ready,
            quote = quote,
            sequence = sequence,
        )

        val current = mutableState.value
        // Attachments that failed or are still uploading stay in the composer; ready ones left
        // with the line.
        val kept = mutableState.value.attachments.filter { it.error != null || it.uploading }
        // One copy appends the line, empties the draft, quote and reply target, and bumps
        // sendCount.
        mutableState.value = current.copy(
            lines = mutableState.value.lines + line,
            draft = "",
            attachments = kept,
            quote = null,
            replyTarget = null,
            sendCount = mutableState.value.sendCount + 1,
        )
        // save runs after the state update and before sendLine.
        save()
        sendLine(line, services)
    }

    suspend fun collectTurn(events: Flow<TurnEvent>, turn: TurnState, services: AppServices) {
        try {
            // Runs until the flow completes; a StreamClosedException ends it silently.
            events.collect { event -> handleEvent(event, turn, services) }
        } catch (e: StreamClosedException) {
        } catch (e: ApiError) {
            val status = e.status
            val code = e.code
            Log.w("MonoRiver", "turn stream ApiError status=$status code=$code")
            // Client errors other than timeout and rate limit fail the turn for good.
            if (400 <= status && status < 500 && status != 408 && status != 429) {
                turn.errorCode = code
                turn.failed = true
            }
        } catch (e: Exception) {
            // Other exceptions log just the class name and leave the turn unchanged.
            Log.w("MonoRiver", "turn stream interrupted: " + e.javaClass.simpleName)
        }
    }

    fun errorMessageFor(code: String): String {
        when (code) {
            "FREE_DAILY_TALKS_USED" ->
                return "Your thinking for today has run out. We can continue once it refreshes."
            "THINKING_OUT_TODAY" ->
                return "Your thinking for today has run out. We can continue once it refreshes."
            "UNAUTHORIZED" ->
                return "Your session expired. Sign in again to keep going."
            "FREE_MONTH_USED" ->
                return "I've used up the thinking that came with your book, so I can't answer right now. With membership, I'm right back."
            "THINKING_OUT" ->
                return "I've used up this month's thinking. Everything stays where it is until it refreshes."
        }
        // Unknown codes get this generic text; two known codes share one message.
        return "That didn't go through right now. Try again in a moment."
    }

    /**
     * Delegates to poll with 30 as its second argument.
     */
    suspend fun pollRecent(services: AppServices) = poll(services, 30)
}
