package app.actions2

import app.tokenize.InsecureEndpointError
import app.tokenize.TokenRequestRejected
import app.tokenize.TokenServiceUnavailable
import app.tokenize.TokenizationHttp
import java.io.IOException
import androidx.compose.runtime.State
import app.chat.ChatUiState
import app.chat.MessageJson
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Suspend lambda whose body is picked by switchIndex; each variant reads firstArg, secondArg and
 * thirdArg as its own types, so the argument order must match that variant.
 * This copy holds the card tokenization (any switchIndex from 8: the tokenizer's base, its key and the card's
 * JSON, giving the token id); the other variants wait in the src/pending copy with their parts.
 */
class TaskContinuation(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val switchIndex: Int
) : suspend (CoroutineScope) -> Any? {
    /** Holds the coroutine scope given to invoke. */
    var scope: Any? = null

    /** The variant of app.ui's compiled callers (their five-argument form), or -1 for the ones of [invokeSuspend]. */
    private var uiVariant = -1

    /** app.ui's compiled form: the three captured values, a null completion, then the variant. */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, completion: Continuation<*>?, variant: Int) :
        this(firstArg, secondArg, thirdArg, -1) {
        uiVariant = variant
    }

    /** Each run gets a fresh instance. */
    fun create(value: Any?): TaskContinuation {
        val continuation = TaskContinuation(firstArg, secondArg, thirdArg, switchIndex)
        continuation.uiVariant = uiVariant
        continuation.scope = value
        return continuation
    }

    override suspend fun invoke(coroutineScope: CoroutineScope): Any? =
        if (uiVariant >= 0) create(coroutineScope).invokeUi() else create(coroutineScope).invokeSuspend()

    private suspend fun invokeUi(): Any? {
        when (uiVariant) {
            // The river's "show earlier" row is on screen (again, once its first line changed): while earlier
            // lines are there and none are loading, the next page of them comes.
            4 -> {
                val state = (thirdArg as State<ChatUiState>).value
                if (state.hasEarlier && !state.loadingEarlier) {
                    (firstArg as MessageJson).loadOlderPages(secondArg as SyncManager, 30)
                }
            }
            // An agent's ask allowed in one tap (DeferredAction kind 28, the ask dialog's Allow): it may read what it
            // asked for, without writing; the dialog's busy flag goes back once the answer is in.
            3 -> try {
                val ask = secondArg as app.connection.AgentAsk
                (firstArg as SyncManager).connectionRepository.createAsk(ask.askId, true, false, (ask.wants as List<*>).map { it.toString() })
            } finally {
                (thirdArg as androidx.compose.runtime.MutableState<Any?>).value = false
            }
            // A web takeover's card was acknowledged here: its notification goes and the other devices hear it.
            7 -> (firstArg as SyncManager).submitAcknowledgement((secondArg as app.model2.WebTakeoverInfo).takeoverId)
            // A card made the default one, then the caller's follow-up.
            17 -> {
                (firstArg as wallet.WalletRepository).setDefaultCard((secondArg as wallet.OwnCard).id)
                (thirdArg as () -> Unit)()
            }
            // A card made the default one while its "Make it the default" is busy (app.ui.ActionLambda2 kind 16, which
            // app.actions2.ScreenLambda type 14 builds); the button comes back when it's done.
            18 -> try {
                (firstArg as wallet.WalletRepository).setDefaultCard((secondArg as wallet.OwnCard).id)
            } finally {
                (thirdArg as androidx.compose.runtime.MutableState<Any?>).value = false
            }
        }
        return Unit
    }

    fun invokeSuspend(): Any? {
        return when (switchIndex) {
            else -> {
                val url = (firstArg as String).trimEnd('/') + "/tokens"
                if (!url.startsWith("https://")) {
                    throw InsecureEndpointError
                }
                val request = Request.Builder()
                    .url(url)
                    .header("BT-API-KEY", secondArg as String)
                    .header("Accept", "application/json")
                    .post((thirdArg as String).toRequestBody(TokenizationHttp.jsonMediaType))
                    .build()
                val response = try {
                    TokenizationHttp.client.newCall(request).execute()
                } catch (e: IOException) {
                    throw TokenServiceUnavailable
                }
                response.use {
                    val code = response.code
                    if (code !in 200..299) {
                        // A 4xx is treated as a rejected request. Any other non-2xx code,
                        // including 3xx and 5xx, counts as the service being unavailable.
                        throw if (code in 400..499) TokenRequestRejected else TokenServiceUnavailable
                    }
                    val body = response.body?.string()
                    val json = runCatching {
                        TokenizationHttp.json.parseToJsonElement(body ?: "").jsonObject
                    }.getOrNull()
                    // A missing, non-primitive, null or empty "id" is rejected. Otherwise the id
                    // string is returned.
                    val id = json?.get("id") as? JsonPrimitive ?: throw TokenRequestRejected
                    val tokenId = id.contentOrNull ?: throw TokenRequestRejected
                    tokenId.ifEmpty { null } ?: throw TokenRequestRejected
                }
            }
        }
    }
}
