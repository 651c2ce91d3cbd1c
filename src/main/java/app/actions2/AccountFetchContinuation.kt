/*
 * Fetches the account, or its entitlement when switchIndex is nonzero, as a JsonObject through a
 * GET that carries queryParams, and yields null on any failure.
 */
package app.actions2

import app.model2.MonoApiClient as BackendClient
import app.model2.HttpMethod
import com.google.firebase.messaging.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

class AccountFetchContinuation(
    @JvmField val holder: w_2,
    @JvmField val queryParams: Map<String, String>,
    @JvmField val switchIndex: Int
) : suspend (CoroutineScope) -> Any? {
    /**
     * The coroutine scope is ignored.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? = invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        val accountPath = if (switchIndex == 0) {
            "/api/mono/v1/account"
        } else {
            "/api/mono/v1/account/entitlement"
        }
        // runCatching also turns a failed cast of a reply that is not a JsonObject into null.
        return runCatching {
            (holder.i as BackendClient).request(HttpMethod.GET, accountPath, queryParams) as JsonObject
        }.getOrNull()
    }
}
