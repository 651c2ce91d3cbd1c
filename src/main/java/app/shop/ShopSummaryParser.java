/*
 * Turns one JSON object into an AccountShopSummary, reading each key only when its value is a JSON
 * primitive. Arrays, objects, absent keys and JSON null all count as missing. shop_id is the one
 * required field and decides whether any summary is produced. Every other field falls back to a
 * fixed default, so the result never holds a null string.
 */
package app.shop;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class ShopSummaryParser {
    /**
     * Primitive content is read as text, so a numeric shop_id of 42 becomes "42". The method
     * returns null when shop_id is missing or blank, as in {"shop_id":"  "}.
     */
    public static AccountShopSummary parse(JsonObject json) {

        Object shopIdElement = json.get("shop_id");
        JsonPrimitive shopIdValue = null;

        if (shopIdElement instanceof JsonPrimitive) {
            shopIdValue = (JsonPrimitive) shopIdElement;
        }

        String shopId = null;

        if (shopIdValue != null) {

            shopId = shopIdValue instanceof JsonNull ? null : shopIdValue.getContent();

            if (shopId != null) {

                if (StringsKt.isBlank(shopId)) {
                    shopId = null;
                }
            }
        }

        // This is the only path that returns null.
        if (shopId == null) return null;

        Object slugElement = json.get("slug");
        JsonPrimitive slugValue = null;

        if (slugElement instanceof JsonPrimitive) {
            slugValue = (JsonPrimitive) slugElement;
        }

        String slug = null;

        if (slugValue != null && !(slugValue instanceof JsonNull)) {
            slug = slugValue.getContent();
        }

        // A missing or null slug becomes the empty string; an empty or blank slug is kept as it
        // is.
        if (slug == null) slug = "";

        Object displayNameElement = json.get("display_name");
        JsonPrimitive displayNameValue = null;

        if (displayNameElement instanceof JsonPrimitive) {
            displayNameValue = (JsonPrimitive) displayNameElement;
        }

        String displayName = null;

        // A display_name of "", "   ", null or absent becomes "Shop"; only non-blank text is kept.
        if (displayNameValue != null) {

            displayName = displayNameValue instanceof JsonNull ? null : displayNameValue.getContent();

            if (displayName != null) {

                if (StringsKt.isBlank(displayName)) {
                    displayName = null;
                }

                if (displayName == null) displayName = "Shop";

            } else {
                displayName = "Shop";
            }

        } else {
            displayName = "Shop";
        }

        Object areaElement = json.get("area");
        JsonPrimitive areaValue = null;

        if (areaElement instanceof JsonPrimitive) {
            areaValue = (JsonPrimitive) areaElement;
        }

        String area = null;

        if (areaValue != null && !(areaValue instanceof JsonNull)) {
            area = areaValue.getContent();
        }

        // area follows the same rule as slug: missing gives "", and blank text is kept.
        if (area == null) area = "";

        Object businessKindElement = json.get("business_kind");
        JsonPrimitive businessKindValue = null;

        if (businessKindElement instanceof JsonPrimitive) {
            businessKindValue = (JsonPrimitive) businessKindElement;
        }

        String businessKind = null;

        if (businessKindValue != null) {

            businessKind = businessKindValue instanceof JsonNull ? null : businessKindValue.getContent();

            // Unlike display_name, a blank business_kind stays blank; only a missing or null value
            // becomes "restaurant".
            if (businessKind == null) businessKind = "restaurant";

        } else {
            businessKind = "restaurant";
        }

        Object tierElement = json.get("tier");
        JsonPrimitive tierValue = null;

        if (tierElement instanceof JsonPrimitive) {
            tierValue = (JsonPrimitive) tierElement;
        }

        String tier = null;

        if (tierValue != null) {

            tier = tierValue instanceof JsonNull ? null : tierValue.getContent();

            // tier and status follow the same rule: missing or null gives "standard" or "active",
            // and any text, blank included, is kept.
            if (tier == null) tier = "standard";

        } else {
            tier = "standard";
        }

        Object statusElement = json.get("status");
        JsonPrimitive statusValue = null;

        if (statusElement instanceof JsonPrimitive) {
            statusValue = (JsonPrimitive) statusElement;
        }

        String status = null;

        if (statusValue != null) {

            status = statusValue instanceof JsonNull ? null : statusValue.getContent();

            if (status == null) status = "active";

        } else {
            status = "active";
        }

        Object needsYouElement = json.get("needs_you");
        JsonPrimitive needsYouValue = null;

        if (needsYouElement instanceof JsonPrimitive) {
            needsYouValue = (JsonPrimitive) needsYouElement;
        }

        Integer ny = null;

        if (needsYouValue != null) {
            // getIntOrNull gives null for content that is not an integer, such as 3.5, true or
            // JSON null, and needsYou then stays 0.
            ny = JsonElementKt.getIntOrNull(needsYouValue);
        }

        int needsYou = 0;

        if (ny != null) {
            needsYou = ny.intValue();
        }

        return new AccountShopSummary(
                shopId,
                slug,
                displayName,
                area,
                businessKind,
                tier,
                status,
                needsYou
        );
    }
}
