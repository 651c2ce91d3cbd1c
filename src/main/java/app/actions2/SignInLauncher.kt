package app.actions2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens a browser sign-in's [url] (run on the main thread by GoogleSignInHelper.signIn): a Custom Tab, else any app
 * that views the link. The link that comes back into the app completes [job] (MainActivity.handleIntent); if no
 * browser opens, [job] fails at once. (TaskContinuation's variant 1 does the same.)
 */
class SignInLauncher(
    private val url: String,
    private val job: CompletableDeferred<String>,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val uri = Uri.parse(url)
        val customTab = runCatching {
            val tabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
            val intent = tabsIntent.intent
            intent.data = uri
            activity.startActivity(intent, tabsIntent.startAnimationBundle)
        }
        if (customTab.isFailure) {
            val fallback = runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            if (fallback.isFailure) job.completeExceptionally(AuthError.UNAVAILABLE)
        }
        return Unit
    }
}
