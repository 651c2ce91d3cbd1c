/*
 * Fetches JSON from one of four GET routes chosen by caseIndex, casting holder.i to the API
 * client; any index above 2 or below 0 gets the thinking route.
 */
package app.actions2

import app.model2.MonoApiClient as ApiClient
import app.model2.HttpMethod
import kotlinx.serialization.json.JsonObject

class ApiFetchCoroutine(
  private val holder: com.google.firebase.messaging.w_2,
  private val caseIndex: Int,
) {
  suspend fun fetch(): JsonObject? {
    val route = when (caseIndex) {
      0 -> "/api/mono/v1/brain/devices"
      1 -> "/api/mono/v1/account/profile"
      2 -> "/api/mono/v1/brain/rhythm"
      else -> "/api/mono/v1/account/thinking"
    }
    // Any exception, including a failed cast of the client or of a non-object reply, becomes null.
    return kotlin.runCatching {
      (holder.i as ApiClient).requestJson(
        HttpMethod.GET,
        route,
      ) as JsonObject
    }.getOrNull()
  }
}
