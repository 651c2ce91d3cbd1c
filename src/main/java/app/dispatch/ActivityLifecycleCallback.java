/*
 * Runs one UpdateChecker action against the held activity. Kinds 0 and 3 open the unknown-sources
 * settings, and every other kind, negatives included, starts the update. With a null activity no
 * kind does anything, and all of them return Unit.
 */
package app.dispatch;

import android.app.Activity;

import app.install.UpdateChecker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs an UpdateChecker action for the activity when one is present. */
public final class ActivityLifecycleCallback implements Function0 {
    public final int kind;
    public final Activity activity;
    public final UpdateChecker updateChecker;
    public ActivityLifecycleCallback(Activity activity, UpdateChecker updateChecker, int kind) {
        this.kind = kind; this.activity = activity; this.updateChecker = updateChecker;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // The field is read into a local before the null check, and only a non-null activity
            // is handed to the checker.
            case 0: { Activity activity = this.activity; if (activity != null) updateChecker.openUnknownSourcesSettings(activity); return Unit.INSTANCE; }
            case 1: { Activity activity = this.activity; if (activity != null) updateChecker.startUpdate(activity); return Unit.INSTANCE; }
            case 2: { Activity activity = this.activity; if (activity != null) updateChecker.startUpdate(activity); return Unit.INSTANCE; }
            case 3: { Activity activity = this.activity; if (activity != null) updateChecker.openUnknownSourcesSettings(activity); return Unit.INSTANCE; }
            default: { Activity activity = this.activity; if (activity != null) updateChecker.startUpdate(activity); return Unit.INSTANCE; }
        }
    }
}
