/*
 * Turns a home config JSON object into a KindPacksSnapshot tagged with the caller's shop id. parse
 * reads the top-level version, passes the flags object to ShopConfigParser, and runs each packs
 * entry through parseKindPack. Small helpers read primitives, objects and arrays by type and
 * return null or a fallback for anything else, so a malformed field falls back instead of
 * throwing. Each pack's nested unit and confirm objects and each of its lists are read
 * independently, each with its own default.
 */
package app.shop;

import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// Home config parser for the shape { "version", "flags", "packs", … }.
// Missing or wrong-typed values fall back to defaults. Packs without a usable id, or with
// status "hidden", are dropped. An empty pack list falls back to the default snapshot's packs.
public final class HomeConfigParser {

    /**
     * Entries that are not JSON objects are skipped just like rejected packs. For example, packs
     * [1, {"id":"x"}] yields one pack.
     */
    public static KindPacksSnapshot parse(final String shopId, final JsonObject root) {
        final String version = stringOr(root.get("version"), KindPacksSnapshot.DEFAULT.getVersion());
        // A flags value that is missing or is not an object reaches ShopConfigParser.parse as
        // null.
        final ShopFeatureFlags flags = ShopConfigParser.parse(asObject(root.get("flags")));
        final JsonArray arr = asArray(root.get("packs"));
        List<KindPack> parsed = null;
        if (arr != null) {
            parsed = new ArrayList<KindPack>();
            for (JsonElement element : arr) {
                JsonObject obj = asObject(element);
                KindPack pack = obj == null ? null : parseKindPack(obj);
                if (pack != null) parsed.add(pack);
            }
        }
        // parsed stays null when packs is absent or is not an array, and is empty when every entry
        // was rejected. Both cases take the default packs.
        final List<KindPack> packs = (parsed == null || parsed.isEmpty())
            ? KindPacksSnapshot.DEFAULT.getPacks()
            : parsed;
        return new KindPacksSnapshot(version, flags, packs, shopId);
    }

    private static KindPack parseKindPack(final JsonObject o) {
        // The id must be a primitive with non-blank content. A numeric id such as 7 is accepted as
        // the text "7".
        final String id = nonBlankText(o.get("id"));
        if (id == null) return null;
        // Only the "hidden" status drops the pack; any other status passes through.
        final String status = stringOr(o.get("status"), "reserved");
        if (status.equals("hidden")) return null;
        final String tier = stringOr(o.get("tier"), "standard");
        String icon = stringOr(o.get("icon"), "shop");
        // An unknown icon, such as "rocket", is replaced by "shop" rather than dropping the pack.
        if (!KindPack.KNOWN_ICONS.contains(icon)) {
            icon = "shop";
        }
        final JsonObject unit = asObject(o.get("unit"));
        // Without a unit object both keys take their defaults. A unit object that has only
        // noun_key keeps the default measure key.
        final String nounKey = stringOr(unit == null ? null : unit.get("noun_key"), "unit.table");
        final String measureKey = stringOr(unit == null ? null : unit.get("measure_key"), "measure.party");
        final String guestKey = stringOr(o.get("guest_key"), "guest.customer");
        final JsonObject confirm = asObject(o.get("confirm"));
        final String questionKey = stringOr(confirm == null ? null : confirm.get("question_key"), "confirm.table.q");
        final String yesKey = stringOr(confirm == null ? null : confirm.get("yes_key"), "desk.available");
        final String noKey = stringOr(confirm == null ? null : confirm.get("no_key"), "desk.full");

        // Only known desk actions survive; unknown tokens drop silently.
        final JsonArray deskArr = asArray(o.get("desk_actions"));
        final List<String> deskActions = deskArr == null ? null : textList(deskArr);
        List<String> deskList = null;
        if (deskActions != null) {
            deskList = new ArrayList<String>();
            for (String token : deskActions) {
                // Tokens are matched against KNOWN_STATUSES. Duplicates are kept, in their
                // original order.
                if (KindPack.KNOWN_STATUSES.contains(token)) deskList.add(token);
            }
        }

        // At most three home counts are kept.
        final JsonArray countsArr = asArray(o.get("home_counts"));
        // take keeps the first three entries in order, so ["a","b","c","d"] becomes ["a","b","c"].
        // Non-text entries are removed before the cut, so they do not use up a slot.
        final List<String> counts = countsArr == null ? null : CollectionsKt.take(textList(countsArr), 3);

        final JsonArray perksArr = asArray(o.get("perks"));
        final List<String> perks = perksArr == null ? null : textList(perksArr);

        final JsonArray crewArr = asArray(o.get("extra_crew"));
        List<ExtraCrewSpec> crew = null;
        if (crewArr != null) {
            crew = new ArrayList<ExtraCrewSpec>();
            for (JsonElement element : crewArr) {
                final JsonObject obj = asObject(element);
                // Crew entries that are not objects, or that lack a non-blank role, are skipped.
                // name_key defaults to the role itself, so {"role":"chef"} gives name key "chef"
                // and stroke "sweep".
                if (obj == null) continue;
                final String role = nonBlankText(obj.get("role"));
                if (role == null) continue;
                final String nameKey = stringOr(obj.get("name_key"), role);
                final String stroke = stringOr(obj.get("stroke"), "sweep");
                crew.add(new ExtraCrewSpec(role, nameKey, stroke));
            }
        }

        // A home_counts array holding only non-text values also ends up empty and gets the seed
        // counts. The other absent lists become empty lists.
        return new KindPack(
            id, status, tier, icon,
            new KindUnit(nounKey, measureKey), guestKey,
            new KindConfirm(questionKey, yesKey, noKey),
            deskList == null ? CollectionsKt.emptyList() : deskList,
            // An empty list falls back to the seed counts so a card never renders without counts.
            (counts == null ? CollectionsKt.emptyList() : counts)
                .isEmpty()
                ? CollectionsKt.listOf(new String[]{"booked", "arrived", "needs_you"})
                : counts,
            perks == null ? CollectionsKt.emptyList() : perks,
            crew == null ? CollectionsKt.emptyList() : crew
        );
    }

    // Content of a JSON primitive; null for JsonNull and for anything that is not a primitive.
    private static String contentOrNull(final Object element) {
        // JsonNull is checked separately because it is itself a JsonPrimitive subtype.
        if (!(element instanceof JsonPrimitive) || element instanceof JsonNull) return null;
        return ((JsonPrimitive) element).getContent();
    }

    private static String stringOr(final Object element, final String fallback) {
        final String value = contentOrNull(element);
        return value == null ? fallback : value;
    }

    /**
     * Unlike stringOr, this treats whitespace-only text such as "  " as missing.
     */
    private static String nonBlankText(final Object element) {
        final String value = contentOrNull(element);
        if (value == null || StringsKt.isBlank(value)) return null;
        return value;
    }

    private static JsonObject asObject(final Object element) {
        // Returns null for arrays, primitives and a missing key alike, so callers can pass the
        // result of a nested get without checking it first.
        return element instanceof JsonObject ? (JsonObject) element : null;
    }

    private static JsonArray asArray(final Object element) {
        return element instanceof JsonArray ? (JsonArray) element : null;
    }

    // Text contents of the array's primitive elements, skipping nulls and non-primitives.
    private static List<String> textList(final JsonArray arr) {
        // Order follows the array, and a JsonNull element is dropped rather than stored as null.
        final List<String> values = new ArrayList<String>();
        for (JsonElement element : arr) {
            final String value = contentOrNull(element);
            if (value != null) values.add(value);
        }
        return values;
    }
}
