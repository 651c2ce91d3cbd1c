/*
 * Builds notification content from a push payload for the messaging service and returns null if
 * building takes longer than 18 seconds.
 */
package app.message

import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.push.MonoFirebaseMessagingService
import app.paint.Localizer
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject

suspend fun resolvePushContent(
    service: MonoFirebaseMessagingService,
    monoJson: JsonObject?,
    aps: JsonObject?,
) = withTimeoutOrNull(18000L) {
    PushMessages.buildNotification(
        ctx = service.applicationContext,
        mono = monoJson,
        aps = aps,
        api = (service.applicationContext.applicationContext as? MonoApp)?.api,
        systemLocale = Localizer.systemLocaleFlow.value,
    )
}
