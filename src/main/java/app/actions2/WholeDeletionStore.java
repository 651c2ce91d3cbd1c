/*
 * Opens the preferences file mono.whole.deletion in private mode, where mode 0 is MODE_PRIVATE,
 * through the application context. It also builds a Json that ignores unknown keys, so decoding
 * stored data that has extra fields does not fail.
 */
package app.actions2;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public final class WholeDeletionStore {
    public static final PrefsCompanion Companion = new PrefsCompanion();
    public final SharedPreferences prefs;
    public final Json json;

    public WholeDeletionStore(Context monoApp) {
        this.prefs = monoApp.getApplicationContext().getSharedPreferences("mono.whole.deletion", 0);
        this.json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        });
    }
}
