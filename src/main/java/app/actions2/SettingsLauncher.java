/*
 * A no-argument action whose kind, fixed at construction, picks one settings or preference effect
 * using the stored Context. The effects are opening the app's notification settings, loading a
 * font for Script.Hans, opening overlay permission settings (kinds 2 and 3 do the same), marking a
 * today card dismissed, or, for any other kind, opening the app's details screen. Every kind
 * returns Unit.
 */
package app.actions2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.office.AgentLinkSheet;
import app.paint.FontManager;
import app.paint.Script;
import app.phonecontrol.actions.PhoneControlManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsLauncher implements Function0 {
    public final int kind;
    public final Context context;

    public SettingsLauncher(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName());
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets a Context that is not an
                // Activity start the settings screen.
                intent.addFlags(268435456);
                // Any failure to start, such as no activity handling the action, is swallowed, so
                // the call then does nothing visible.
                try {
                    this.context.startActivity(intent);
                } catch (Throwable unused) {
                }
                break;
            case 1:
                FontManager.load(this.context, Script.Hans, true);
                break;
            case 2:
                AgentLinkSheet.openOverlayPermissionSettings(this.context);
                break;
            case 3:
                AgentLinkSheet.openOverlayPermissionSettings(this.context);
                break;
            case 4:
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // refresh just below already reads true.
                this.context.getApplicationContext().getSharedPreferences("mono.direct.phonecontrol", 0).edit()
                        .putBoolean("today_card_dismissed", true).apply();
                PhoneControlManager.refreshState(this.context);
                break;
            default:
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.fromParts("package", this.context.getPackageName(), null));
                intent2.addFlags(268435456);
                try {
                    this.context.startActivity(intent2);
                } catch (Throwable unused2) {
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
