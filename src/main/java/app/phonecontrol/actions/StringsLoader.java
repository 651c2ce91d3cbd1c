/*
 * Looks up translated UI text by screen id and language from a JSON asset, then fills {key}
 * placeholders from a parameter map. The first call with a non-null context reads
 * i18n/direct_strings.json under a lock. It publishes a map of screen id to language code to text
 * through the volatile cachedStrings field, and later calls read that map without locking. Lookup
 * prefers the requested language, then "en", then the caller's default text.
 */
package app.phonecontrol.actions;

import android.content.Context;

import app.dispatch.ComposeHelpers;
import app.paint.AppLanguage;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.Result;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class StringsLoader {
    /**
     * Shared instance whose monitor localize locks while loading the asset.
     */
    public static final StringsLoader instance = new StringsLoader();
    /**
     * Null until a load succeeds and never reset afterwards. It is volatile so that a thread
     * reading outside the lock sees the fully built map.
     */
    public static volatile LinkedHashMap cachedStrings;
    public static final Json stringsSerializer = JsonKt.Json(Json.Default, new ChatSession(1));

    public final String localize(Context context, String screenId, AppLanguage lang, Map params, String defaultText) {
        LinkedHashMap linkedHashMap = cachedStrings;
        String englishText = null;
        // Double-checked loading: the unlocked read skips the lock once the cache exists, and the
        // re-check inside stops two threads that both saw null from parsing twice. With a null
        // context nothing is loaded, and lookup falls through to defaultText.
        if (linkedHashMap == null && context != null) {
            synchronized (this) {
                if (cachedStrings == null) {
                    // Read the bundled strings asset; any failure leaves the cache empty
                    Object parsed;
                    try {
                        InputStream stream = context.getApplicationContext().getAssets().open("i18n/direct_strings.json");
                        Charset charset = Charsets.UTF_8;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
                        try {
                            // getJsonObject throws when the root is not a JSON object, so that
                            // case ends in the same failure path as an I/O error.
                            parsed = JsonElementKt.getJsonObject(stringsSerializer.parseToJsonElement(app.compose.widget.ComposeHelpers.readText(reader)));
                        } catch (Throwable e) {
                            // Closes the reader without losing e, then rethrows so the outer catch
                            // turns it into a Result.Failure.
                            CloseableKt.closeFinally(reader, e);
                            throw e;
                        }
                        reader.close();
                    } catch (Throwable e) {
                        parsed = new Result.Failure(e);
                    }
                    // On failure, cachedStrings stays null, so the next call with a context tries
                    // the asset again.
                    JsonObject root = (JsonObject) (parsed instanceof Result.Failure ? null : parsed);
                    if (root != null) {
                        // screen id -> (language code -> text)
                        LinkedHashMap strings = new LinkedHashMap<>(root.size());
                        for (Map.Entry entry : (Set<Map.Entry>) (Set) root.entrySet()) {
                            String key = (String) entry.getKey();
                            JsonElement value = (JsonElement) entry.getValue();
                            JsonObject translations;
                            // Entries whose value is not an object are skipped. Inside an object,
                            // nested values and JSON null are dropped, and other primitives are
                            // kept as their string content, so the number 3 is stored as "3".
                            if (value instanceof JsonObject) {
                                translations = (JsonObject) value;
                            } else {
                                translations = null;
                            }
                            if (translations == null) {
                                continue;
                            }
                            Map byLanguage = new LinkedHashMap<>();
                            for (Map.Entry translation : (Set<Map.Entry>) (Set) translations.entrySet()) {
                                String language = (String) translation.getKey();
                                JsonElement text = (JsonElement) translation.getValue();
                                JsonPrimitive primitive;
                                if (text instanceof JsonPrimitive) {
                                    primitive = (JsonPrimitive) text;
                                } else {
                                    primitive = null;
                                }
                                if (primitive != null) {
                                    Json format = Json.Default;
                                    String content;
                                    if (primitive instanceof JsonNull) {
                                        content = null;
                                    } else {
                                        content = primitive.getContent();
                                    }
                                    if (content != null) {
                                        byLanguage.put(language, content);
                                    }
                                }
                            }
                            // A screen whose translations were all dropped still gets an empty
                            // map, which behaves like a missing screen at lookup.
                            strings.put(key, byLanguage);
                        }
                        cachedStrings = strings;
                    }
                }
            }
        }
        LinkedHashMap cache = cachedStrings;
        Map map2;
        if (cache != null) {
            map2 = (Map) cache.get(screenId);
        } else {
            map2 = null;
        }
        String str2;
        // Example: with the entry {"fr": "Bonjour", "en": "Hello"} and language code "fr", the
        // text is "Bonjour", and a code without its own entry gets "Hello". If there is no "en"
        // entry or no entry for the screen, the caller's defaultText is kept.
        if (map2 != null && (str2 = (String) map2.get(lang.getCode())) != null) {
            defaultText = str2;
        } else {
            if (map2 != null) {
                englishText = (String) map2.get("en");
            }
            if (englishText != null) {
                defaultText = englishText;
            }
        }
        // params must be non-null with String keys and values. Each {key} is replaced
        // case-sensitively in the map's iteration order, and a value that contains a later key's
        // placeholder is replaced too; "{count} new" with count "3" gives "3 new".
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            defaultText = StringsKt.replace(defaultText, ComposeHelpers.concatThree("{", key, "}"), value, false);
        }
        return defaultText;
    }
}
