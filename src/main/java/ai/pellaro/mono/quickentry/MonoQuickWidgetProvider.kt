package ai.pellaro.mono.quickentry

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.assist.QuickWidgetUpdater

/**
 * The home-screen quick widget. The host asks it to draw its widgets; each one opens the assist
 * screen and shows the "needs you" dot for the count that QuickWidgetUpdater last saved.
 */
class MonoQuickWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val count = context.getSharedPreferences("mono.quick.widget", Context.MODE_PRIVATE).getInt("needs_you_count", 0)
        val views = QuickWidgetUpdater.buildRemoteViews(context, count)
        for (id in appWidgetIds) appWidgetManager.updateAppWidget(id, views)
    }
}
