package app.actions2;

import ai.pellaro.mono.MonoApp;
import android.content.SharedPreferences;
import app.callbacks.TextFunction;
import app.util.UiUtils;
import json.JsonCodec;

public final class WholeDeletionStore {
    public static final PrefsCompanion Companion = new PrefsCompanion();
    public final SharedPreferences prefs;
    public final JsonCodec json;

    public WholeDeletionStore(MonoApp monoApp) {
        // Mode 0 is Context.MODE_PRIVATE. Renaming the file would leave data stored under the old
        // name unread.
        this.prefs = monoApp.getApplicationContext().getSharedPreferences("mono.whole.deletion", 0);
        this.json = UiUtils.createPrettyPrinter(new TextFunction(4));
    }
}
