/*
 * Keeps a process-wide integer override, starting at 0, in a MutableStateFlow and exposes it
 * read-only through platformOverrideView. applyPlatformOverride parses a comma-separated key=value
 * string and pushes the chosen number into that flow. If the input has no usable android_direct or
 * android entry, the state is left untouched.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class PlatformOverride {
    public static final MutableStateFlow platformOverride = StateFlowKt.MutableStateFlow(0);
    public static final StateFlow platformOverrideView;

    static {
        // asStateFlow gives a read-only view, so outside code can observe the value but can only
        // change it through this class's writable field.
        platformOverrideView = FlowKt.asStateFlow(platformOverride);
    }

    /**
     * Reads a comma-separated list of key=value pairs; an "android_direct" value
     * wins over an "android" one. The state is updated only when the value changes.
     */
    public static void applyPlatformOverride(String qs) {
        Integer code;
        if (qs != null && !StringsKt.isBlank(qs)) {
            Integer code2 = null;
            for (String field : StringsKt.split(qs, new String[]{","}, false, 6)) {
                Iterable pair = StringsKt.split(field, new String[]{"="}, false, 2);
                ArrayList parts = new ArrayList(CollectionsKt.collectionSizeOrDefault(pair, 10));
                for (Object item : pair) {
                    parts.add(StringsKt.trim((CharSequence) item).toString());
                }
                // Fields without an "=" produce one part and are ignored. Keys are trimmed and
                // lowercased, so " Android = 5" matches.
                if (parts.size() == 2) {
                    String str = ((String) parts.get(0)).toLowerCase(Locale.ROOT);
                    Integer value = StringsKt.toIntOrNull((String) parts.get(1));
                    // A numeric android_direct ends the loop at once, so it wins whatever its
                    // position. A later android entry overrides an earlier one. For example,
                    // "android=3,android_direct=7" gives 7, and "android=3,android=4" gives 4.
                    // Non-numeric values are skipped.
                    if (str.equals("android_direct")) {
                        if (value != null) {
                            code2 = value;
                            break;
                        }
                    } else if (str.equals("android") && value != null) {
                        code2 = value;
                    }
                }
            }
            code = code2;
        } else {
            code = null;
        }
        if (code != null) {
            int next = code;
            MutableStateFlow state = platformOverride;
            // Compares with the current value, so an unchanged number causes no write.
            if (((Integer) state.getValue()).intValue() != next) {
                state.setValue(code);
            }
        }
    }
}
