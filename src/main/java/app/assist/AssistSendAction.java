package app.assist;

import ai.pellaro.mono.MainActivity;
import ai.pellaro.mono.quickentry.MonoAssistActivity;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the assist screen sends: the text goes to Mono's river through MainActivity's
 * mono://say link (send=1, with MainActivity's key, as a link from elsewhere only drafts), then the assist screen closes.
 * Blank text only closes it.
 */
public final class AssistSendAction implements Function1 {
    public final MonoAssistActivity activity;

    public AssistSendAction(MonoAssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p) {
        String text = ((String) p).trim();
        if (!text.isEmpty()) {
            final Intent intent = new Intent(activity, MainActivity.class);
            intent.setData(Uri.parse("mono://say").buildUpon().appendQueryParameter("bot", "mono")
                    .appendQueryParameter("text", text).appendQueryParameter("send", "1").build());
            intent.putExtra(MainActivity.SAY_KEY, MainActivity.sayKey);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
        return Unit.INSTANCE;
    }
}
