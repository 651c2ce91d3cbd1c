/*
 * Callback run from the assist activity that either just closes that activity or opens the main
 * activity on one of two mono deep links and then closes the assist activity, depending on the
 * action code given at construction. It returns Unit so it can serve as a Kotlin no-argument
 * lambda.
 */
package app.assist;

import ai.pellaro.mono.MainActivity;
import ai.pellaro.mono.quickentry.MonoAssistActivity;

import android.content.Intent;
import android.net.Uri;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AssistLaunchAction implements Function0 {
    public final int action;
    public final MonoAssistActivity activity;

    public AssistLaunchAction(MonoAssistActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Action 0 only finishes. Action 1 opens the river link with bot=mono. Any other value
        // opens the say link with talk=1.
        int action = this.action;
        final Unit unit = Unit.INSTANCE;
        MonoAssistActivity activity = this.activity;
        switch (action) {
            case 0: {
                final AssistCompanion companion = MonoAssistActivity.Companion;
                activity.finish();
                return unit;
            }
            case 1: {
                final AssistCompanion companion2 = MonoAssistActivity.Companion;
                final Intent intent = new Intent(activity, MainActivity.class);
                intent.setData(Uri.parse("mono://river?bot=mono"));
                intent.addFlags(335544320);
                activity.startActivity(intent);
                // Finishing after startActivity leaves the main activity in front rather than
                // returning to the assist screen.
                activity.finish();
                return unit;
            }
            default: {
                final AssistCompanion companion3 = MonoAssistActivity.Companion;
                final Intent intent4 = new Intent(activity, MainActivity.class);
                intent4.setData(Uri.parse("mono://say?talk=1"));
                intent4.addFlags(335544320);
                activity.startActivity(intent4);
                activity.finish();
                return unit;
            }
        }
    }
}
