/*
 * Builds the device description JSON object from the Android Build fields and a public key passed
 * in by the caller. It fills in "Android" wherever the hardware names are missing or blank.
 */
package app.model2;

import android.os.Build;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeviceInfoFactory {
    public static JsonObject buildDeviceInfo(String publicKey) {
        String name;
        String model = Build.MODEL;
        if (model == null || StringsKt.isBlank(model)) {
            name = null;
        } else {
            name = model;
        }
        if (name == null) {
            name = "Android";
        }
        // LinkedHashMap keeps insertion order, so the JsonObject lists public_key, name, model,
        // platform and capabilities in that order.
        LinkedHashMap map = new LinkedHashMap();
        map.put("public_key", JsonElementKt.JsonPrimitive(publicKey));
        map.put("name", JsonElementKt.JsonPrimitive(name));
        // Manufacturer and model are joined by one space after null or blank parts are dropped.
        // For example, "Google" and "Pixel 7" give "Google Pixel 7", and a blank manufacturer
        // leaves just the model.
        Iterable parts = CollectionsKt.listOf(new String[]{Build.MANUFACTURER, model});
        Collection nonBlankParts = new ArrayList();
        for (Object element : parts) {
            String part = (String) element;
            if (part != null) {
                if (!StringsKt.isBlank(part)) {
                    nonBlankParts.add(element);
                }
            }
        }
        String joined = CollectionsKt.joinToString(nonBlankParts, " ", "", "", -1, "...", null);
        map.put("model", JsonElementKt.JsonPrimitive(StringsKt.isBlank(joined) ? "Android" : joined));
        map.put("platform", JsonElementKt.JsonPrimitive("android"));
        map.put("capabilities", new JsonArray(new ArrayList()));
        return new JsonObject(map);
    }
}
