package ai.pellaro.mono.account

import app.actions2.AccountDeleteMessages
import app.actions2.AuthProvider
import app.actions2.BilledDone
import app.actions2.DeletingState
import app.actions2.IdleState
import app.actions2.OAuthClient
import app.actions2.PendingState
import app.actions2.PreparingState
import app.actions2.ProvingState
import app.actions2.Stopped
import app.actions2.WholeDeletionStore
import app.actions2.WholeDeletionUiState
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Whole-account deletion (Mono, Pellaro and everything under the sign-in), kept in [store]: the server answers
 * with a ticket, and a deletion that it has not finished stays pending on that ticket (kept across starts) until
 * [retryPendingTicket] finishes it. AuthRepository hands over its client as [api].
 */
class WholeAccountDeletion(val store: WholeDeletionStore) {
    /** MainActivity's browser link while it lives (the web steps of a deletion open through it). */
    @Volatile
    var linkRouter: OAuthClient? = null

    lateinit var api: MonoApiClient

    private val uiState = MutableStateFlow(WholeDeletionUiState(IdleState.INSTANCE, storedTicket(), false))

    /** Where a deletion stands: its phase, the server's ticket and whether the server had begun it. */
    val state: StateFlow<WholeDeletionUiState> = uiState.asStateFlow()

    /** The job that polls a pending deletion's ticket, while one runs. */
    @Volatile
    var pollJob: kotlinx.coroutines.Job? = null

    /** Stops polling a pending deletion (the deletion page closes). */
    fun cancelPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    /** The server's challenge while the confirm-it's-you step waits for the account's sign-in code. */
    @Volatile
    private var challengeId: String? = null

    /** Back to the start (the deletion sheet opens or closes again): a pending ticket is kept, a confirm step dropped. */
    fun reset() {
        challengeId = null
        uiState.value = WholeDeletionUiState(IdleState.INSTANCE, storedTicket(), false)
    }

    /**
     * Asks the server to delete the whole account; a stored ticket means one is pending already. Otherwise the
     * confirm-it's-you step comes first: [runProviderFlow] sends the account's sign-in code, [submitChallenge]
     * hands it back with the deletion.
     */
    suspend fun startDeletion() {
        if (uiState.value.ticket != null) return retryPendingTicket()
        runProviderFlow(AuthProvider.Email, null)
    }

    /**
     * The confirm-it's-you step: the server sends a sign-in code to the account's email ([email] when given must be
     * the account's own), and the deletion waits in [ProvingState] for it.
     */
    suspend fun runProviderFlow(provider: AuthProvider?, email: String?) {
        uiState.value = WholeDeletionUiState(PreparingState.INSTANCE, null, false)
        val body = buildJsonObject { email?.let { put("email", it) } }
        val json = try {
            api.request(HttpMethod.POST, "$ACCOUNT/delete/proof", body = body)
        } catch (e: ApiError) {
            return failWithError(null, e)
        }
        challengeId = json.text("challenge_id") ?: return failWithError(null, null)
        uiState.value = WholeDeletionUiState(ProvingState(provider ?: AuthProvider.Email), null, false)
    }

    /** Ends the confirm-it's-you step: nothing was deleted, and [message] (or what [error] means) says why. */
    suspend fun failWithError(message: String?, error: Throwable?) {
        challengeId = null
        uiState.value = WholeDeletionUiState(Stopped(message ?: when (val code = (error as? ApiError)?.code) {
            "CODE_INVALID" -> "That code doesn't match. Nothing was deleted."
            "CODE_EXPIRED" -> "That code has expired. Nothing was deleted."
            else -> AccountDeleteMessages.deleteErrorMessage(code ?: "")
        }), null, false)
    }

    /** Takes the pending deletion's ticket back to the server; without a ticket nothing happens. */
    suspend fun retryPendingTicket() {
        val ticket = uiState.value.ticket ?: return
        val tries = (uiState.value.phase as? PendingState)?.tries ?: 0
        uiState.value = WholeDeletionUiState(DeletingState.DELETING, ticket, ticket.begun)
        val body = buildJsonObject { ticket.retryToken?.let { put("retry_token", it) } }
        settle(runCatching { api.request(HttpMethod.POST, "$ACCOUNT/delete/${ticket.requestId}/retry", body = body) }, ticket, tries)
    }

    /**
     * The server's answer: finished ([BilledDone] with what is still billed, the ticket dropped), begun or taken
     * but not finished (pending on the kept ticket), or no answer (pending again on a ticket, offline when the
     * server could not be reached; [Stopped] when there was no ticket yet).
     */
    private fun settle(answer: Result<JsonObject>, previous: WholeDeletionTicket?, tries: Int = 0) {
        val json = answer.getOrNull()
        if (json == null) {
            val offline = answer.exceptionOrNull() == ApiError.NETWORK
            uiState.value = if (previous != null) {
                WholeDeletionUiState(PendingState(tries + 1, offline), previous, previous.begun)
            } else {
                WholeDeletionUiState(Stopped(AccountDeleteMessages.deleteErrorMessage((answer.exceptionOrNull() as? ApiError)?.code ?: "")), null, false)
            }
            return
        }
        val ticket = WholeDeletionTicket(
            requestId = json.text("request_id") ?: previous?.requestId.orEmpty(),
            operationId = json.text("operation_id") ?: previous?.operationId,
            retryToken = json.text("retry_token") ?: previous?.retryToken,
            begun = (json["begun"] as? JsonPrimitive)?.booleanOrNull ?: previous?.begun ?: false,
            billed = json["still_billed"]?.let { WholeStillBilled.fromJson(it) } ?: previous?.billed ?: WholeStillBilled(),
        )
        if ((json["complete"] as? JsonPrimitive)?.booleanOrNull == true) {
            store.prefs.edit().remove(TICKET).apply()
            uiState.value = WholeDeletionUiState(BilledDone(ticket.billed), ticket, true)
        } else {
            store.prefs.edit().putString(TICKET, store.json.encodeToString(WholeDeletionTicket.serializer(), ticket)).apply()
            uiState.value = WholeDeletionUiState(PendingState(tries + 1, false), ticket, ticket.begun)
        }
    }

    private fun storedTicket(): WholeDeletionTicket? =
        store.prefs.getString(TICKET, null)?.let { runCatching { store.json.decodeFromString(WholeDeletionTicket.serializer(), it) }.getOrNull() }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    companion object {
        private const val ACCOUNT = "/api/mono/v1/account"
        private const val TICKET = "ticket"

        /** Hands the sign-in [code] of the confirm-it's-you step to the server with the deletion itself. */
        @JvmStatic
        suspend fun submitChallenge(deletion: WholeAccountDeletion, code: Int) = with(deletion) {
            val challenge = challengeId ?: return@with
            uiState.value = WholeDeletionUiState(PreparingState.INSTANCE, null, false)
            val body = buildJsonObject {
                put("confirm", "delete my whole account")
                put("scope", "pellaro")
                put("challenge_id", challenge)
                put("code", "%06d".format(code))
            }
            val answer = runCatching { api.request(HttpMethod.POST, "$ACCOUNT/delete", body = body) }
            val refused = (answer.exceptionOrNull() as? ApiError)?.code
            if (refused == "CODE_INVALID" || refused == "CODE_EXPIRED") return@with failWithError(null, answer.exceptionOrNull())
            challengeId = null
            settle(answer, null)
        }
    }
}
