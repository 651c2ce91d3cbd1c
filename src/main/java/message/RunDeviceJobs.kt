package message

import ai.pellaro.mono.MonoApp
import app.local.LocalInbox
import app.model2.HttpMethod

/**
 * Runs the jobs the server queued for this phone when a `device.job` push wakes it: one read of
 * the phone-control inbox, without waiting, handed to [LocalInbox] as the foreground poll does.
 * A failed read runs nothing; the next push or poll reads again.
 */
suspend fun runDeviceJobs(app: MonoApp) {
    val message = runCatching {
        app.api.requestJson(
            HttpMethod.GET,
            "/api/mono/v1/local/inbox",
            queryParams = mapOf("wait" to "0", "role" to "phone_control"),
            timeoutSeconds = 20L,
        )
    }.getOrNull() ?: return
    LocalInbox.handle(message, app)
}
