/*
 * Turns one untyped value into an activity effect chosen by kind. The effects are setting
 * loadingState, sending shared text with the pending share, opening a link through the
 * linkRouter's context, and styling the system bars light or dark. Each kind casts value to its
 * own type, so a value of the wrong type throws ClassCastException.
 */
package app.dispatch

import ai.pellaro.mono.MainActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.WindowInsetsControllerCompat

/** Kind: 0 = loading flag, 1 = shared text, 2 = open a link, 3 = system bar appearance. */
class MainActivityCallback(private val activity: MainActivity, private val kind: Int) {
    operator fun invoke(value: Any?) {
        when (kind) {
            0 -> { activity.loadingState.value = value as Boolean }
            1 -> {
                val text = value as String
                val host = activity.pendingState
                // also() keeps the value read before MainActivityAction kind 1 clears
                // pendingState, so the share is consumed once; if it was already null, nothing is
                // sent.
                host.value.also { MainActivityAction(activity, 1)() }?.let {
                    activity.sendSharedContent(text, it)
                }
            }
            2 -> {
                val link = value as String
                activity.linkRouter?.let { presenter ->
                    val context: Context? = presenter.activityRef.get()
                    // The context is held weakly and may be gone, in which case the link is
                    // dropped.
                    if (context != null) {
                        val url = Uri.parse(link)
                        try {
                            // If the custom tab cannot launch, a plain ACTION_VIEW intent is
                            // tried, and a failure there is swallowed too.
                            CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(context, url)
                        } catch (_: Throwable) {
                            try { context.startActivity(Intent("android.intent.action.VIEW", url)) } catch (_: Throwable) {}
                        }
                    }
                }
            }
            else -> { val dark = value as Boolean
                // Status and navigation bars get the same transparent style.
                activity.enableEdgeToEdge(
                    if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                    if (dark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                )
                val w = activity.getWindow()
                // Light appearance is set to !dark, so dark mode gets light bar icons.
                val ctrl = WindowInsetsControllerCompat(w, activity.getWindow().getDecorView())
                (!dark).let { ctrl.isAppearanceLightStatusBars = it; ctrl.isAppearanceLightNavigationBars = it }; activity.getWindow().setNavigationBarContrastEnforced(false) }
        }
    }
}
