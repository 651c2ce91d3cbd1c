/*
 * Starts TalkForegroundService as a foreground service, with the bot name and slug as intent
 * extras. It stops the service with a matching intent.
 */
package app.talk;

import ai.pellaro.mono.talk.TalkForegroundService;

import android.content.Context;
import android.content.Intent;

public final class TalkServiceController {
    public static void start(Context context, String botName, String botSlug) {
        context.getClass();
        // Only context and botSlug are null-checked; botName may be null and is put into the
        // intent as given.
        botSlug.getClass();
        Intent intent = new Intent(context, TalkForegroundService.class);
        intent.putExtra("bot_name", botName);
        intent.putExtra("mono_talk_bot_slug", botSlug);
        context.startForegroundService(intent);
    }

    public static void stop(Context context) {
        context.getClass();
        context.stopService(new Intent(context, TalkForegroundService.class));
    }
}
