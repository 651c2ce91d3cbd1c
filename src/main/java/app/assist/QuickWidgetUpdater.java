/*
 * Keeps the home-screen quick widget in step with a count of items needing attention. The count,
 * clamped at zero, is stored in the mono.quick.widget preferences. It is then pushed as a fresh
 * RemoteViews to every placed instance of MonoQuickWidgetProvider. Tapping a widget opens
 * MonoAssistActivity without starting to listen, tagged as coming from the widget.
 */
package app.assist;

import ai.pellaro.mono.R;
import ai.pellaro.mono.quickentry.MonoAssistActivity;
import ai.pellaro.mono.quickentry.MonoQuickWidgetProvider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class QuickWidgetUpdater {

    public static void updateWidgetCount(Context context, int count) {
        Context applicationContext = context.getApplicationContext();
        // Negative counts are stored as 0. For example, -3 becomes 0 and the dot is hidden.
        if (count < 0) {
            count = 0;
        }
        // The count is saved before the try block, so it is stored even if the widget refresh
        // below throws.
        applicationContext.getSharedPreferences("mono.quick.widget", 0).edit().putInt("needs_you_count", count).apply();
        try {
            AppWidgetManager instance = AppWidgetManager.getInstance(applicationContext);
            int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(applicationContext, MonoQuickWidgetProvider.class));
            // With no widgets placed, nothing is rebuilt and only the stored count changes.
            if (appWidgetIds.length != 0) {
                // One RemoteViews is built and reused for every widget id.
                RemoteViews remoteViews = QuickWidgetUpdater.buildRemoteViews(applicationContext, count);
                for (int appWidgetId : appWidgetIds) {
                    instance.updateAppWidget(appWidgetId, remoteViews);
                }
            }
        } catch (Throwable th) {
            // Refreshing the widgets is best effort
        }
    }

    public static RemoteViews buildRemoteViews(Context context, int needsYouCount) {
        Intent intent = new Intent(context, MonoAssistActivity.class);
        intent.putExtra("mono.assist.start_listening", false);
        intent.putExtra("mono.assist.source", "widget");
        intent.addFlags(335544320);
        // Request code 4012 is fixed, so every widget shares the same PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(context, 4012, intent, 201326592);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_mono_quick);
        // The dot is visible only while something is waiting
        remoteViews.setViewVisibility(R.id.widget_dot, needsYouCount <= 0 ? 8 : 0);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, activity);
        return remoteViews;
    }
}
