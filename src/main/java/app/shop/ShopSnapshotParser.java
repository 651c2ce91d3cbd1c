/*
 * Turns a shop snapshot JSON object into a ShopReadModel by reading the top-level sections
 * entitlement, crew, perks, profile, thinking, today, guard, desk, cross_shop_share, referral and
 * attribution_attachable in that order, building one value object per section. The entitlement is
 * read first and gates everything else: unless it is an object with a non-blank shop_id, parse
 * returns null before any other section is touched. Every other section is lenient. A missing key,
 * a wrong JSON type or a JSON null falls back to a fixed default or to null instead of failing,
 * and array entries that cannot be used are skipped. The guard section is handed to
 * ShopConfigReader.parseShopConfig, and all other decoding happens inline in the single static
 * method.
 */
package app.shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.Pair;
import kotlin.text.StringsKt;

/** Decodes a shop snapshot JSON object into a {@link ShopReadModel}; returns null without a valid entitlement. */
public final class ShopSnapshotParser {

    /**
     * Builds the whole read model in one pass over the given object, which must not be null
     * because json.get is called on it directly. Returns null only when the entitlement gate
     * fails; otherwise it always returns a model whose nested objects are all non-null, with
     * absent sections filled from defaults.
     */
    public static ShopReadModel parse(JsonObject json) {
        JsonElement entRaw = json.get("entitlement");
        // An entitlement that is an array or a primitive is treated exactly like a missing one, so
        // the method returns null on the next line.
        JsonObject ent = entRaw instanceof JsonObject ? (JsonObject) entRaw : null;
        if (ent == null) return null;
        ShopEntitlement entitlement = null;
        JsonElement shopIdRaw = ent.get("shop_id");
        JsonPrimitive shopIdPrimitive = shopIdRaw instanceof JsonPrimitive ? (JsonPrimitive) shopIdRaw : null;
        // JsonNull is itself a JsonPrimitive whose content is the text "null", so it is excluded
        // explicitly; without that test a JSON null shop_id would be read as the literal string
        // "null" and pass the blank check.
        String shopId = shopIdPrimitive != null && !(shopIdPrimitive instanceof JsonNull)
                ? shopIdPrimitive.getContent() : null;
        if (shopId != null && !StringsKt.isBlank(shopId)) {
            JsonElement slugRaw = ent.get("slug");
            JsonPrimitive slugPrimitive = slugRaw instanceof JsonPrimitive ? (JsonPrimitive) slugRaw : null;
            String slug = slugPrimitive != null && !(slugPrimitive instanceof JsonNull)
                    ? slugPrimitive.getContent() : null;
            // Only an absent or null slug becomes the empty string; unlike shop_id, a blank slug
            // is accepted and kept as it is.
            if (slug == null) slug = "";
            JsonElement kindRaw = ent.get("business_kind");
            JsonPrimitive kindPrimitive = kindRaw instanceof JsonPrimitive ? (JsonPrimitive) kindRaw : null;
            String businessKind = kindPrimitive != null && !(kindPrimitive instanceof JsonNull)
                    ? kindPrimitive.getContent() : null;
            // The remaining entitlement strings default only when absent or null, so "tier": ""
            // stays empty while a missing tier becomes "standard"; the same holds for
            // business_kind, billing_via and status with their own defaults.
            if (businessKind == null) businessKind = "restaurant";
            JsonElement tierRaw = ent.get("tier");
            JsonPrimitive tierPrimitive = tierRaw instanceof JsonPrimitive ? (JsonPrimitive) tierRaw : null;
            String tier = tierPrimitive != null && !(tierPrimitive instanceof JsonNull)
                    ? tierPrimitive.getContent() : null;
            if (tier == null) tier = "standard";
            JsonElement billingRaw = ent.get("billing_via");
            JsonPrimitive billingPrimitive = billingRaw instanceof JsonPrimitive ? (JsonPrimitive) billingRaw : null;
            String billingVia = billingPrimitive != null && !(billingPrimitive instanceof JsonNull)
                    ? billingPrimitive.getContent() : null;
            if (billingVia == null) billingVia = "web_stripe";
            JsonElement statusRaw = ent.get("status");
            JsonPrimitive statusPrimitive = statusRaw instanceof JsonPrimitive ? (JsonPrimitive) statusRaw : null;
            String status = statusPrimitive != null && !(statusPrimitive instanceof JsonNull)
                    ? statusPrimitive.getContent() : null;
            if (status == null) status = "active";
            JsonElement trialEndsRaw = ent.get("trial_ends_at");
            JsonPrimitive trialEndsPrimitive = trialEndsRaw instanceof JsonPrimitive ? (JsonPrimitive) trialEndsRaw : null;
            // trial_ends_at and renews_at get no default and stay null when absent or JSON null.
            String trialEndsAt = trialEndsPrimitive != null && !(trialEndsPrimitive instanceof JsonNull)
                    ? trialEndsPrimitive.getContent() : null;
            JsonElement trialDaysRaw = ent.get("trial_days_left");
            JsonPrimitive trialDaysPrimitive = trialDaysRaw instanceof JsonPrimitive ? (JsonPrimitive) trialDaysRaw : null;
            // No JsonNull test is made here; trial_days_left stays null whenever the key is
            // missing, is not a primitive, or getIntOrNull yields null, and no numeric default is
            // substituted.
            Integer trialDaysLeft = trialDaysPrimitive != null ? JsonElementKt.getIntOrNull(trialDaysPrimitive) : null;
            JsonElement renewsRaw = ent.get("renews_at");
            JsonPrimitive renewsPrimitive = renewsRaw instanceof JsonPrimitive ? (JsonPrimitive) renewsRaw : null;
            String renewsAt = renewsPrimitive != null && !(renewsPrimitive instanceof JsonNull)
                    ? renewsPrimitive.getContent() : null;
            entitlement = new ShopEntitlement(
                    shopId,
                    slug,
                    businessKind,
                    tier,
                    billingVia,
                    status,
                    trialEndsAt,
                    trialDaysLeft,
                    renewsAt
            );
        }
        // Returning here, before any other section is read, means a snapshot with an unusable
        // entitlement never produces a partial model.
        if (entitlement == null) return null;

        JsonElement crewRaw = json.get("crew");
        JsonArray rawCrew = crewRaw instanceof JsonArray ? (JsonArray) crewRaw : null;
        ArrayList crewList = null;
        if (rawCrew != null) {
            crewList = new ArrayList();
            for (JsonElement el : rawCrew) {
                // Entries that are not objects, such as strings or nested arrays, are skipped
                // silently and do not stop the loop.
                JsonObject m = el instanceof JsonObject ? (JsonObject) el : null;
                if (m == null) continue;
                JsonElement roleRaw = m.get("role");
                JsonPrimitive rolePrimitive = roleRaw instanceof JsonPrimitive ? (JsonPrimitive) roleRaw : null;
                String role = rolePrimitive != null && !(rolePrimitive instanceof JsonNull)
                        ? rolePrimitive.getContent() : null;
                // A member whose role is missing, null or blank is dropped entirely, while the
                // other members are still parsed.
                if (role == null || StringsKt.isBlank(role)) continue;
                // "line" is either a language-to-text object or a single English text
                JsonElement lineRaw = m.get("line");
                Map line;
                // In the object form, each value is kept only if it is a non-null, non-blank
                // primitive; nested objects, arrays, nulls and blank texts are left out. For
                // example {"en":"Hi","fr":"  ","de":null} becomes {en=Hi}.
                if (lineRaw instanceof JsonObject) {
                    ArrayList pairs = new ArrayList();
                    for (Map.Entry<String, JsonElement> entry : ((JsonObject) lineRaw).entrySet()) {
                        String key = entry.getKey();
                        JsonElement value = entry.getValue();
                        JsonPrimitive pv = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
                        String text = pv != null && !(pv instanceof JsonNull) ? pv.getContent() : null;
                        if (text == null || StringsKt.isBlank(text)) {
                            // A blank text is turned into null so the pair step below discards it
                            // instead of storing whitespace.
                            text = null;
                        }
                        Pair pair = text != null ? new Pair(key, text) : null;
                        if (pair != null) pairs.add(pair);
                    }
                    // The collected pairs become the language map; when every value was filtered
                    // out, the result is an empty map.
                    line = MapsKt.toMap(pairs);
                } else if (lineRaw instanceof JsonPrimitive) {
                    JsonPrimitive linePrimitive = (JsonPrimitive) lineRaw;
                    // In the single-text form, any non-null primitive is stored under "en" without
                    // a blank check, so "" yields {en=} and a number such as 5 yields {en=5}.
                    String text = !(linePrimitive instanceof JsonNull) ? linePrimitive.getContent() : null;
                    if (text != null) {
                        line = Collections.singletonMap("en", text);
                    } else {
                        line = MapsKt.emptyMap();
                    }
                } else {
                    // An absent line, or one that is an array, gives the member an empty map
                    // rather than null.
                    line = MapsKt.emptyMap();
                }
                JsonElement crewIdRaw = m.get("crew_id");
                JsonPrimitive crewIdPrimitive = crewIdRaw instanceof JsonPrimitive ? (JsonPrimitive) crewIdRaw : null;
                String crewId = crewIdPrimitive != null && !(crewIdPrimitive instanceof JsonNull)
                        ? crewIdPrimitive.getContent() : null;
                // A blank crew_id is normalised to null, so downstream code sees either a real id
                // or null, never whitespace.
                if (crewId == null || StringsKt.isBlank(crewId)) crewId = null;
                JsonElement stateRaw = m.get("state");
                JsonPrimitive statePrimitive = stateRaw instanceof JsonPrimitive ? (JsonPrimitive) stateRaw : null;
                String state = statePrimitive != null && !(statePrimitive instanceof JsonNull)
                        ? statePrimitive.getContent() : null;
                // state defaults to "idle" only when absent or null; an empty string is kept.
                if (state == null) state = "idle";
                JsonElement updatedRaw = m.get("updated_at");
                JsonPrimitive updatedPrimitive = updatedRaw instanceof JsonPrimitive ? (JsonPrimitive) updatedRaw : null;
                String updatedAt = updatedPrimitive != null && !(updatedPrimitive instanceof JsonNull)
                        ? updatedPrimitive.getContent() : null;
                // Constructor arguments follow the order role, crewId, state, line, updatedAt, and
                // updatedAt may be null.
                crewList.add(new ShopCrewMember(
                        role,
                        crewId,
                        state,
                        line,
                        updatedAt
                ));
            }
        }
        // An absent crew array gives CollectionsKt.emptyList, while an array whose entries were
        // all skipped gives an empty ArrayList; both are empty lists to callers.
        List crew = crewList == null ? CollectionsKt.emptyList() : crewList;

        JsonElement perksRaw = json.get("perks");
        // Perks are read with the same rules as crew: a non-array value means no perks, and
        // non-object entries are skipped.
        JsonArray rawPerks = perksRaw instanceof JsonArray ? (JsonArray) perksRaw : null;
        ArrayList perkList = null;
        if (rawPerks != null) {
            perkList = new ArrayList();
            for (JsonElement el : rawPerks) {
                JsonObject m = el instanceof JsonObject ? (JsonObject) el : null;
                if (m == null) continue;
                JsonElement idRaw = m.get("id");
                JsonPrimitive idPrimitive = idRaw instanceof JsonPrimitive ? (JsonPrimitive) idRaw : null;
                String id = idPrimitive != null && !(idPrimitive instanceof JsonNull)
                        ? idPrimitive.getContent() : null;
                // A perk without a usable id is skipped; there is no else branch, so nothing is
                // added for it.
                if (id != null && !StringsKt.isBlank(id)) {
                    JsonElement countRaw = m.get("count");
                    JsonPrimitive countPrimitive = countRaw instanceof JsonPrimitive ? (JsonPrimitive) countRaw : null;
                    // count defaults to 0 and needs_you to false when missing or unreadable, so
                    // {"id":"x"} becomes ShopPerkItem("x", 0, false).
                    Integer countValue = countPrimitive != null ? JsonElementKt.getIntOrNull(countPrimitive) : null;
                    JsonElement needsYouRaw = m.get("needs_you");
                    JsonPrimitive needsYouPrimitive = needsYouRaw instanceof JsonPrimitive ? (JsonPrimitive) needsYouRaw : null;
                    Boolean needsYouValue = needsYouPrimitive != null ? JsonElementKt.getBooleanOrNull(needsYouPrimitive) : null;
                    perkList.add(new ShopPerkItem(
                            id,
                            countValue != null ? countValue : 0,
                            needsYouValue != null ? needsYouValue : false
                    ));
                }
            }
        }
        List perks = perkList == null ? CollectionsKt.emptyList() : perkList;

        JsonElement profileRaw = json.get("profile");
        // When profile is missing or not an object, every lookup below sees null and all four
        // profile fields take their defaults.
        JsonObject profileObject = profileRaw instanceof JsonObject ? (JsonObject) profileRaw : null;
        JsonElement displayNameRaw = profileObject != null ? profileObject.get("display_name") : null;
        // Resetting non-primitive values to null keeps the cast on the next line from failing,
        // because casting null is allowed while casting a JsonObject or JsonArray to JsonPrimitive
        // would throw ClassCastException. The same pattern guards each later cast.
        if (!(displayNameRaw instanceof JsonPrimitive)) displayNameRaw = null;
        JsonPrimitive displayNamePrimitive = (JsonPrimitive) displayNameRaw;
        String displayName = displayNamePrimitive != null && !(displayNamePrimitive instanceof JsonNull)
                ? displayNamePrimitive.getContent() : null;
        // Profile strings default only when absent or null, to "Shop", "", "America/Los_Angeles"
        // and "USD"; an empty string sent by the server is kept.
        if (displayName == null) displayName = "Shop";
        JsonElement areaRaw = profileObject != null ? profileObject.get("area") : null;
        if (!(areaRaw instanceof JsonPrimitive)) areaRaw = null;
        JsonPrimitive areaPrimitive = (JsonPrimitive) areaRaw;
        String areaString = areaPrimitive != null && !(areaPrimitive instanceof JsonNull)
                ? areaPrimitive.getContent() : null;
        if (areaString == null) areaString = "";
        JsonElement timeZoneRaw = profileObject != null ? profileObject.get("timezone") : null;
        if (!(timeZoneRaw instanceof JsonPrimitive)) timeZoneRaw = null;
        JsonPrimitive timeZonePrimitive = (JsonPrimitive) timeZoneRaw;
        String timeZoneString = timeZonePrimitive != null && !(timeZonePrimitive instanceof JsonNull)
                ? timeZonePrimitive.getContent() : null;
        if (timeZoneString == null) timeZoneString = "America/Los_Angeles";
        JsonElement currencyRaw = profileObject != null ? profileObject.get("currency") : null;
        if (!(currencyRaw instanceof JsonPrimitive)) currencyRaw = null;
        JsonPrimitive currencyPrimitive = (JsonPrimitive) currencyRaw;
        String currencyString = currencyPrimitive != null && !(currencyPrimitive instanceof JsonNull)
                ? currencyPrimitive.getContent() : null;
        if (currencyString == null) currencyString = "USD";
        ShopProfile profile = new ShopProfile(displayName, areaString, timeZoneString, currencyString);

        JsonElement thinkingRaw = json.get("thinking");
        JsonObject thinkingObject = thinkingRaw instanceof JsonObject ? (JsonObject) thinkingRaw : null;
        JsonElement usedRaw = thinkingObject != null ? thinkingObject.get("used_pct") : null;
        if (!(usedRaw instanceof JsonPrimitive)) usedRaw = null;
        JsonPrimitive usedPrimitive = (JsonPrimitive) usedRaw;
        // used_pct falls back to 0 when the thinking object or key is missing, the value is not a
        // primitive, or getIntOrNull yields null.
        int usedInt = 0;
        if (usedPrimitive != null) {
            Integer usedValue = JsonElementKt.getIntOrNull(usedPrimitive);
            if (usedValue != null) usedInt = usedValue;
        }
        JsonElement resetsRaw = thinkingObject != null ? thinkingObject.get("resets_at") : null;
        if (!(resetsRaw instanceof JsonPrimitive)) resetsRaw = null;
        JsonPrimitive resetsPrimitive = (JsonPrimitive) resetsRaw;
        // resets_at has no default and may be null.
        String resetsString = resetsPrimitive != null && !(resetsPrimitive instanceof JsonNull)
                ? resetsPrimitive.getContent() : null;
        JsonElement stateRaw2 = thinkingObject != null ? thinkingObject.get("state") : null;
        if (!(stateRaw2 instanceof JsonPrimitive)) stateRaw2 = null;
        JsonPrimitive statePrimitive = (JsonPrimitive) stateRaw2;
        String stateString = statePrimitive != null && !(statePrimitive instanceof JsonNull)
                ? statePrimitive.getContent() : null;
        // The thinking state defaults to "ok" when absent or null.
        if (stateString == null) stateString = "ok";
        ShopThinkingPool thinking = new ShopThinkingPool(usedInt, resetsString, stateString);

        JsonElement todayRaw = json.get("today");
        JsonObject todayObject = todayRaw instanceof JsonObject ? (JsonObject) todayRaw : null;
        JsonElement countsRaw = todayObject != null ? todayObject.get("counts") : null;
        JsonObject countsObject = countsRaw instanceof JsonObject ? (JsonObject) countsRaw : null;
        // Only entries whose values read as ints are copied, in iteration order;
        // {"bookings":4,"walkins":"x"} yields {bookings=4}. A missing counts object leaves the map
        // empty rather than null.
        LinkedHashMap countsMap = new LinkedHashMap();
        if (countsObject != null) {
            for (Map.Entry<String, JsonElement> entry : countsObject.entrySet()) {
                String key = entry.getKey();
                JsonElement v = entry.getValue();
                JsonPrimitive pv = v instanceof JsonPrimitive ? (JsonPrimitive) v : null;
                Integer count = pv != null ? JsonElementKt.getIntOrNull(pv) : null;
                if (count != null) countsMap.put(key, count.intValue());
            }
        }
        JsonElement todayDateRaw = todayObject != null ? todayObject.get("date") : null;
        if (!(todayDateRaw instanceof JsonPrimitive)) todayDateRaw = null;
        JsonPrimitive todayDatePrimitive = (JsonPrimitive) todayDateRaw;
        String todayDate = todayDatePrimitive != null && !(todayDatePrimitive instanceof JsonNull)
                ? todayDatePrimitive.getContent() : null;
        // date defaults to "" and the today timezone to "UTC"; this timezone is read independently
        // of the profile timezone and has a different default.
        if (todayDate == null) todayDate = "";
        JsonElement todayTzRaw = todayObject != null ? todayObject.get("timezone") : null;
        if (!(todayTzRaw instanceof JsonPrimitive)) todayTzRaw = null;
        JsonPrimitive todayTzPrimitive = (JsonPrimitive) todayTzRaw;
        String todayTz = todayTzPrimitive != null && !(todayTzPrimitive instanceof JsonNull)
                ? todayTzPrimitive.getContent() : null;
        if (todayTz == null) todayTz = "UTC";
        JsonElement serviceWindowRaw = todayObject != null ? todayObject.get("service_window") : null;
        if (!(serviceWindowRaw instanceof JsonPrimitive)) serviceWindowRaw = null;
        JsonPrimitive serviceWindowPrimitive = (JsonPrimitive) serviceWindowRaw;
        String serviceWindow = serviceWindowPrimitive != null && !(serviceWindowPrimitive instanceof JsonNull)
                ? serviceWindowPrimitive.getContent() : null;
        // A blank service_window is normalised to null, so only a non-blank value or null reaches
        // ShopToday.
        if (serviceWindow == null || StringsKt.isBlank(serviceWindow)) serviceWindow = null;

        JsonElement nextRaw = todayObject != null ? todayObject.get("next") : null;
        JsonObject nextObject = nextRaw instanceof JsonObject ? (JsonObject) nextRaw : null;
        // next stays null when the today section or its next object is missing.
        ShopNextBooking next = null;
        if (nextObject != null) {
            JsonElement nguestRaw = nextObject.get("guest");
            if (!(nguestRaw instanceof JsonPrimitive)) nguestRaw = null;
            JsonPrimitive nguestPrimitive = (JsonPrimitive) nguestRaw;
            String nguest = nguestPrimitive != null && !(nguestPrimitive instanceof JsonNull)
                    ? nguestPrimitive.getContent() : null;
            // guest is defaulted to "" before the check below, so the blank test never receives
            // null.
            if (nguest == null) nguest = "";
            JsonElement nwhenRaw = nextObject.get("at");
            if (!(nwhenRaw instanceof JsonPrimitive)) nwhenRaw = null;
            JsonPrimitive nwhenPrimitive = (JsonPrimitive) nwhenRaw;
            String nwhen = nwhenPrimitive != null && !(nwhenPrimitive instanceof JsonNull)
                    ? nwhenPrimitive.getContent() : null;
            // a booking needs at least a guest or a time
            if (StringsKt.isBlank(nguest) && (nwhen == null || StringsKt.isBlank(nwhen))) {
                next = null;
            } else {
                // Reached when either guest or at is non-blank; for example {"at":"19:00"} yields
                // a booking with guest "" and a time, while {"guest":" ","at":""} yields no
                // booking.
                JsonElement npartyRaw = nextObject.get("party");
                if (!(npartyRaw instanceof JsonPrimitive)) npartyRaw = null;
                JsonPrimitive npartyPrimitive = (JsonPrimitive) npartyRaw;
                // party, nights and slot_minutes are optional integers with no default; each stays
                // null when absent or unreadable.
                Integer nparty = npartyPrimitive != null ? JsonElementKt.getIntOrNull(npartyPrimitive) : null;
                JsonElement nwishRaw = nextObject.get("wish");
                if (!(nwishRaw instanceof JsonPrimitive)) nwishRaw = null;
                JsonPrimitive nwishPrimitive = (JsonPrimitive) nwishRaw;
                String nwish = nwishPrimitive != null && !(nwishPrimitive instanceof JsonNull)
                        ? nwishPrimitive.getContent() : null;
                // Blank wish and room_type values are normalised to null, like service_window.
                if (nwish == null || StringsKt.isBlank(nwish)) nwish = null;
                JsonElement nroomRaw = nextObject.get("room_type");
                if (!(nroomRaw instanceof JsonPrimitive)) nroomRaw = null;
                JsonPrimitive nroomPrimitive = (JsonPrimitive) nroomRaw;
                String nroom = nroomPrimitive != null && !(nroomPrimitive instanceof JsonNull)
                        ? nroomPrimitive.getContent() : null;
                if (nroom == null || StringsKt.isBlank(nroom)) nroom = null;
                JsonElement nnightsRaw = nextObject.get("nights");
                if (!(nnightsRaw instanceof JsonPrimitive)) nnightsRaw = null;
                JsonPrimitive nnightsPrimitive = (JsonPrimitive) nnightsRaw;
                Integer nnights = nnightsPrimitive != null ? JsonElementKt.getIntOrNull(nnightsPrimitive) : null;
                JsonElement nslotRaw = nextObject.get("slot_minutes");
                if (!(nslotRaw instanceof JsonPrimitive)) nslotRaw = null;
                JsonPrimitive nslotPrimitive = (JsonPrimitive) nslotRaw;
                Integer nslot = nslotPrimitive != null ? JsonElementKt.getIntOrNull(nslotPrimitive) : null;
                // The time is passed before the guest, matching the constructor's parameter order;
                // nwhen may still be null here when only a guest was given.
                next = new ShopNextBooking(nwhen, nguest, nparty, nwish, nroom, nnights, nslot);
            }
        }
        ShopToday today = new ShopToday(todayDate, todayTz, serviceWindow, countsMap, next);

        JsonElement guardRaw = json.get("guard");
        JsonObject guardObject = guardRaw instanceof JsonObject ? (JsonObject) guardRaw : null;
        // A guard value that is not an object is passed on as null, and ShopConfigReader decides
        // what that yields.
        ShopGuard guard = ShopConfigReader.parseShopConfig(guardObject);

        JsonElement deskRaw = json.get("desk");
        JsonObject deskObject = deskRaw instanceof JsonObject ? (JsonObject) deskRaw : null;
        JsonElement enabledRaw = deskObject != null ? deskObject.get("enabled") : null;
        if (!(enabledRaw instanceof JsonPrimitive)) enabledRaw = null;
        JsonPrimitive enabledPrimitive = (JsonPrimitive) enabledRaw;
        // Desk access defaults to enabled, while pin_enabled below defaults to false; an absent
        // desk section therefore gives enabled true, tail "", pin false and rotatedAt null.
        boolean deskEnabled = true;
        if (enabledPrimitive != null) {
            Boolean enabledValue = JsonElementKt.getBooleanOrNull(enabledPrimitive);
            if (enabledValue != null) deskEnabled = enabledValue;
        }
        JsonElement tailRaw = deskObject != null ? deskObject.get("token_tail") : null;
        if (!(tailRaw instanceof JsonPrimitive)) tailRaw = null;
        JsonPrimitive tailPrimitive = (JsonPrimitive) tailRaw;
        String tail = tailPrimitive != null && !(tailPrimitive instanceof JsonNull)
                ? tailPrimitive.getContent() : null;
        if (tail == null) tail = "";
        JsonElement pinEnabledRaw = deskObject != null ? deskObject.get("pin_enabled") : null;
        if (!(pinEnabledRaw instanceof JsonPrimitive)) pinEnabledRaw = null;
        JsonPrimitive pinEnabledPrimitive = (JsonPrimitive) pinEnabledRaw;
        boolean pinEnabled = false;
        if (pinEnabledPrimitive != null) {
            Boolean pinEnabledValue = JsonElementKt.getBooleanOrNull(pinEnabledPrimitive);
            if (pinEnabledValue != null) pinEnabled = pinEnabledValue;
        }
        JsonElement rotatedRaw = deskObject != null ? deskObject.get("rotated_at") : null;
        if (!(rotatedRaw instanceof JsonPrimitive)) rotatedRaw = null;
        JsonPrimitive rotatedPrimitive = (JsonPrimitive) rotatedRaw;
        String rotatedAt = rotatedPrimitive != null && !(rotatedPrimitive instanceof JsonNull)
                ? rotatedPrimitive.getContent() : null;
        ShopDeskSummary desk = new ShopDeskSummary(deskEnabled, tail, pinEnabled, rotatedAt);

        JsonElement shareRaw = json.get("cross_shop_share");
        JsonObject shareObject = shareRaw instanceof JsonObject ? (JsonObject) shareRaw : null;
        JsonElement monthMinorRaw = shareObject != null ? shareObject.get("month_minor") : null;
        if (!(monthMinorRaw instanceof JsonPrimitive)) monthMinorRaw = null;
        JsonPrimitive monthMinorPrimitive = (JsonPrimitive) monthMinorRaw;
        // month_minor is read as a long and defaults to 0.
        long monthMinor = 0;
        if (monthMinorPrimitive != null) {
            Long longOrNull = null;
            try {
                // A SerializationException from this lookup is swallowed, so an unreadable value
                // leaves 0 instead of aborting the whole parse.
                longOrNull = JsonElementKt.getLongOrNull(monthMinorPrimitive);
            } catch (SerializationException ignored) {}
            if (longOrNull != null) monthMinor = longOrNull.longValue();
        }
        JsonElement cCurrencyRaw = shareObject != null ? shareObject.get("currency") : null;
        if (!(cCurrencyRaw instanceof JsonPrimitive)) cCurrencyRaw = null;
        JsonPrimitive cCurrencyPrimitive = (JsonPrimitive) cCurrencyRaw;
        String cCurrency = cCurrencyPrimitive != null && !(cCurrencyPrimitive instanceof JsonNull)
                ? cCurrencyPrimitive.getContent() : null;
        // This currency defaults to "USD" on its own and is not taken from the profile currency.
        if (cCurrency == null) cCurrency = "USD";
        JsonElement rateBpRaw = shareObject != null ? shareObject.get("rate_bp") : null;
        if (!(rateBpRaw instanceof JsonPrimitive)) rateBpRaw = null;
        JsonPrimitive rateBpPrimitive = (JsonPrimitive) rateBpRaw;
        // rate_bp falls back to 1200 only when absent or unreadable; an explicit 0 is kept.
        int rateBp = 1200;
        if (rateBpPrimitive != null) {
            Integer rateBpValue = JsonElementKt.getIntOrNull(rateBpPrimitive);
            if (rateBpValue != null) rateBp = rateBpValue.intValue();
        }
        CrossShopShare crossShopShare = new CrossShopShare(monthMinor, cCurrency, rateBp);

        JsonElement referralRaw = json.get("referral");
        JsonObject referralObject = referralRaw instanceof JsonObject ? (JsonObject) referralRaw : null;
        JsonElement rCodeRaw = referralObject != null ? referralObject.get("code") : null;
        if (!(rCodeRaw instanceof JsonPrimitive)) rCodeRaw = null;
        JsonPrimitive rCodePrimitive = (JsonPrimitive) rCodeRaw;
        String rCode = rCodePrimitive != null && !(rCodePrimitive instanceof JsonNull)
                ? rCodePrimitive.getContent() : null;
        // The referral code defaults to "", and recommended and opened default to 0, when the
        // referral section or a key is missing.
        if (rCode == null) rCode = "";
        JsonElement recommendedRaw = referralObject != null ? referralObject.get("recommended") : null;
        if (!(recommendedRaw instanceof JsonPrimitive)) recommendedRaw = null;
        JsonPrimitive recommendedPrimitive = (JsonPrimitive) recommendedRaw;
        int recommended = 0;
        if (recommendedPrimitive != null) {
            Integer recommendedValue = JsonElementKt.getIntOrNull(recommendedPrimitive);
            if (recommendedValue != null) recommended = recommendedValue.intValue();
        }
        JsonElement openedRaw = referralObject != null ? referralObject.get("opened") : null;
        if (!(openedRaw instanceof JsonPrimitive)) openedRaw = null;
        JsonPrimitive openedPrimitive = (JsonPrimitive) openedRaw;
        int opened = 0;
        if (openedPrimitive != null) {
            Integer openedValue = JsonElementKt.getIntOrNull(openedPrimitive);
            if (openedValue != null) opened = openedValue.intValue();
        }
        ShopReferral referral = new ShopReferral(rCode, recommended, opened);

        JsonElement attachableRaw = json.get("attribution_attachable");
        // attribution_attachable is read from the top level of the snapshot, not from a nested
        // section, and defaults to false.
        JsonPrimitive attachablePrimitive = attachableRaw instanceof JsonPrimitive
                ? (JsonPrimitive) attachableRaw : null;
        boolean attachable = false;
        if (attachablePrimitive != null) {
            Boolean attachableValue = JsonElementKt.getBooleanOrNull(attachablePrimitive);
            if (attachableValue != null) attachable = attachableValue;
        }

        // Arguments follow the constructor's order; every section value is non-null at this point,
        // and crew and perks are possibly empty lists.
        ShopReadModel shopReadModel = new ShopReadModel(
                entitlement,
                profile,
                thinking,
                today,
                guard,
                crew,
                perks,
                desk,
                crossShopShare,
                referral,
                attachable
        );
        return shopReadModel;
    }
}
