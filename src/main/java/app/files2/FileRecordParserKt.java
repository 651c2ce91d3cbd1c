/*
 * Turns one JSON object into a BookFile, or returns null when "file_id" or "name" is missing, is
 * not a primitive, or is JSON null. All other fields are optional. A value that is missing, has
 * the wrong type or cannot be parsed takes a default, so it never fails the record. Version
 * entries come from the "versions" array, with malformed entries dropped, and are sorted by number
 * from highest to lowest. That sorted list also gives the default for "current". The trash
 * timestamp is looked up under three keys in turn, and the first one that parses wins.
 */
package app.files2;

import kotlin.comparisons.ComparisonsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;

public final class FileRecordParserKt {
    /**
     * Reads each field with the same steps: get the element, keep it only if it is a JsonPrimitive
     * (or JsonArray for versions), reject JsonNull, then take its content or a typed value. Only
     * the two required fields can make the result null.
     */
    public static BookFile parse(JsonObject jsonObject) {
        JsonElement fileIdElement = jsonObject.get("file_id");
        // An object or array stored under "file_id" counts as missing, so the whole record is
        // rejected.
        JsonPrimitive fileIdPrimitive = fileIdElement instanceof JsonPrimitive ? (JsonPrimitive) fileIdElement : null;
        if (fileIdPrimitive == null) {
            return null;
        }
        // JsonNull is itself a JsonPrimitive, so it needs its own check. Without it, a null id
        // would come through as the content text of JsonNull. A numeric id such as 42 is accepted
        // as the string "42".
        String fileId = fileIdPrimitive instanceof JsonNull ? null : fileIdPrimitive.getContent();
        if (fileId == null) {
            return null;
        }
        JsonElement nameElement = jsonObject.get("name");
        JsonPrimitive namePrimitive = nameElement instanceof JsonPrimitive ? (JsonPrimitive) nameElement : null;
        if (namePrimitive == null) {
            return null;
        }
        String name = namePrimitive instanceof JsonNull ? null : namePrimitive.getContent();
        if (name == null) {
            return null;
        }
        JsonElement versionsElement = jsonObject.get("versions");
        JsonArray jsonArray = versionsElement instanceof JsonArray ? (JsonArray) versionsElement : null;
        // Stays null when "versions" is absent or not an array. The sort step then uses an empty
        // list, so the BookFile always gets a non-null list.
        List<FileVersion> parsedVersions;
        if (jsonArray == null) {
            parsedVersions = null;
        } else {
            parsedVersions = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                // Array entries that are not objects, such as a bare number or string, are
                // skipped.
                JsonObject versionObject = element instanceof JsonObject ? (JsonObject) element : null;
                FileVersion version = null;
                if (versionObject != null) {
                    JsonElement numberElement = versionObject.get("v");
                    JsonPrimitive numberPrimitive = numberElement instanceof JsonPrimitive ? (JsonPrimitive) numberElement : null;
                    // An entry whose "v" is missing or does not parse as an int is dropped whole,
                    // even if its other fields are valid.
                    Integer number = numberPrimitive == null ? null : JsonElementKt.getIntOrNull(numberPrimitive);
                    if (number != null) {
                        JsonElement atElement = versionObject.get("at");
                        JsonPrimitive atPrimitive = atElement instanceof JsonPrimitive ? (JsonPrimitive) atElement : null;
                        // A missing "at" gives 0, and so does one that cannot be parsed.
                        long timestamp = 0L;
                        if (atPrimitive != null) {
                            Long parsedAt = null;
                            try {
                                // getLong throws NumberFormatException on content that is not a
                                // long, such as "abc" or a JSON null. The catch keeps the
                                // timestamp at 0 rather than losing the version.
                                parsedAt = JsonElementKt.getLong(atPrimitive);
                            } catch (NumberFormatException ignored) {
                                // unparsable values fall back to 0
                            }
                            if (parsedAt != null) {
                                timestamp = parsedAt;
                            }
                        }
                        JsonElement byElement = versionObject.get("by");
                        JsonPrimitive byPrimitive = byElement instanceof JsonPrimitive ? (JsonPrimitive) byElement : null;
                        // Author and note fall back to the empty string and never stay null,
                        // because FileVersion.equals calls equals on both of them.
                        String author = byPrimitive != null && !(byPrimitive instanceof JsonNull) ? byPrimitive.getContent() : null;
                        if (author == null) {
                            author = "";
                        }
                        JsonElement noteElement = versionObject.get("note");
                        JsonPrimitive notePrimitive = noteElement instanceof JsonPrimitive ? (JsonPrimitive) noteElement : null;
                        String note = notePrimitive != null && !(notePrimitive instanceof JsonNull) ? notePrimitive.getContent() : null;
                        if (note == null) {
                            note = "";
                        }
                        JsonElement sizeElement = versionObject.get("size");
                        JsonPrimitive sizePrimitive = sizeElement instanceof JsonPrimitive ? (JsonPrimitive) sizeElement : null;
                        long size = 0L;
                        if (sizePrimitive != null) {
                            Long parsedSize = null;
                            try {
                                parsedSize = JsonElementKt.getLong(sizePrimitive);
                            } catch (NumberFormatException ignored) {
                                // unparsable values fall back to 0
                            }
                            if (parsedSize != null) {
                                size = parsedSize;
                            }
                        }
                        // Argument order is number, timestamp, author, note, size, matching the
                        // FileVersion constructor.
                        version = new FileVersion(number, timestamp, author, note, size);
                    }
                }
                if (version != null) {
                    parsedVersions.add(version);
                }
            }
        }
        // The comparator compares b to a, so the order is descending. For example, versions 1, 3,
        // 2 become 3, 2, 1. The sort is stable, so versions with the same number keep their array
        // order.
        List versions = CollectionsKt.sortedWith(parsedVersions == null ? CollectionsKt.emptyList() : parsedVersions, (a, b) -> ComparisonsKt.compareValues(b.number, a.number));
        JsonElement extElement = jsonObject.get("ext");
        JsonPrimitive extPrimitive = extElement instanceof JsonPrimitive ? (JsonPrimitive) extElement : null;
        String ext = extPrimitive != null && !(extPrimitive instanceof JsonNull) ? extPrimitive.getContent() : null;
        // Lowercased with Locale.ROOT, so "PDF" becomes "pdf" whatever the device locale. A
        // missing "ext" gives "".
        String extension = (ext != null ? ext : "").toLowerCase(Locale.ROOT);
        JsonElement kindElement = jsonObject.get("kind");
        JsonPrimitive kindPrimitive = kindElement instanceof JsonPrimitive ? (JsonPrimitive) kindElement : null;
        // Missing or null kind, origin and by fall back to "other", "made" and "mono". An empty
        // string is kept as it is for these three fields, unlike thread, matter_id and day.
        String kind = kindPrimitive == null || kindPrimitive instanceof JsonNull ? null : kindPrimitive.getContent();
        if (kind == null) {
            kind = "other";
        }
        JsonElement originElement = jsonObject.get("origin");
        JsonPrimitive originPrimitive = originElement instanceof JsonPrimitive ? (JsonPrimitive) originElement : null;
        String origin = originPrimitive == null || originPrimitive instanceof JsonNull ? null : originPrimitive.getContent();
        if (origin == null) {
            origin = "made";
        }
        JsonElement byElement = jsonObject.get("by");
        JsonPrimitive byPrimitive = byElement instanceof JsonPrimitive ? (JsonPrimitive) byElement : null;
        String by = byPrimitive == null || byPrimitive instanceof JsonNull ? null : byPrimitive.getContent();
        if (by == null) {
            by = "mono";
        }
        JsonElement threadElement = jsonObject.get("thread");
        JsonPrimitive threadPrimitive = threadElement instanceof JsonPrimitive ? (JsonPrimitive) threadElement : null;
        String thread = threadPrimitive == null || threadPrimitive instanceof JsonNull ? null : threadPrimitive.getContent();
        // An empty "thread" is treated the same as an absent one and stored as null. "matter_id"
        // and "day" follow the same rule.
        if (thread != null && thread.length() <= 0) {
            thread = null;
        }
        JsonElement matterIdElement = jsonObject.get("matter_id");
        JsonPrimitive matterIdPrimitive = matterIdElement instanceof JsonPrimitive ? (JsonPrimitive) matterIdElement : null;
        String matterId = matterIdPrimitive == null || matterIdPrimitive instanceof JsonNull ? null : matterIdPrimitive.getContent();
        if (matterId != null && matterId.length() <= 0) {
            matterId = null;
        }
        JsonElement dayElement = jsonObject.get("day");
        JsonPrimitive dayPrimitive = dayElement instanceof JsonPrimitive ? (JsonPrimitive) dayElement : null;
        String day = dayPrimitive == null || dayPrimitive instanceof JsonNull ? null : dayPrimitive.getContent();
        if (day != null && day.length() <= 0) {
            day = null;
        }
        JsonElement pinnedElement = jsonObject.get("pinned");
        JsonPrimitive pinnedPrimitive = pinnedElement instanceof JsonPrimitive ? (JsonPrimitive) pinnedElement : null;
        Boolean pinnedValue;
        boolean pinned;
        // A missing "pinned", or one whose content is not a boolean, leaves pinned false.
        // "archived" is handled the same way.
        if (pinnedPrimitive != null && (pinnedValue = JsonElementKt.getBooleanOrNull(pinnedPrimitive)) != null) {
            pinned = pinnedValue;
        } else {
            pinned = false;
        }
        JsonElement archivedElement = jsonObject.get("archived");
        JsonPrimitive archivedPrimitive = archivedElement instanceof JsonPrimitive ? (JsonPrimitive) archivedElement : null;
        boolean archived = false;
        if (archivedPrimitive != null) {
            Boolean archivedValue = JsonElementKt.getBooleanOrNull(archivedPrimitive);
            if (archivedValue != null) {
                archived = archivedValue;
            }
        }
        JsonElement stateElement = jsonObject.get("state");
        JsonPrimitive statePrimitive = stateElement instanceof JsonPrimitive ? (JsonPrimitive) stateElement : null;
        String state = statePrimitive == null || statePrimitive instanceof JsonNull ? null : statePrimitive.getContent();
        if (state == null) {
            // Only a missing or null "state" becomes "active". Any other string passes through
            // unchecked.
            state = "active";
        }
        JsonElement currentElement = jsonObject.get("current");
        JsonPrimitive currentPrimitive = currentElement instanceof JsonPrimitive ? (JsonPrimitive) currentElement : null;
        // An explicit int "current" wins even when it matches no listed version.
        Integer currentValue = currentPrimitive == null ? null : JsonElementKt.getIntOrNull(currentPrimitive);
        int current;
        if (currentValue != null) {
            current = currentValue;
        } else {
            // without an explicit value, the first of the sorted versions is current
            FileVersion firstVersion = (FileVersion) CollectionsKt.firstOrNull(versions);
            // Because the list is sorted descending, its first element has the highest number. For
            // example, versions 2 and 5 with no "current" give 5. With no versions the value is 1.
            current = firstVersion != null ? firstVersion.number : 1;
        }
        JsonElement trashedMsElement = jsonObject.get("trashed_ms");
        JsonPrimitive trashedMsPrimitive = trashedMsElement instanceof JsonPrimitive ? (JsonPrimitive) trashedMsElement : null;
        // The keys are tried in order: "trashed_ms", then "trashed_at", then "deleted_at". A later
        // key is read only while trashedMs is still null, so a valid "trashed_ms" hides the
        // others. If none parses, the result stays null.
        Long trashedMs = null;
        if (trashedMsPrimitive != null) {
            try {
                trashedMs = JsonElementKt.getLong(trashedMsPrimitive);
            } catch (NumberFormatException ignored) {
                // try the older keys below
            }
        }
        if (trashedMs == null) {
            JsonElement trashedAtElement = jsonObject.get("trashed_at");
            JsonPrimitive trashedAtPrimitive = trashedAtElement instanceof JsonPrimitive ? (JsonPrimitive) trashedAtElement : null;
            if (trashedAtPrimitive != null) {
                try {
                    trashedMs = JsonElementKt.getLong(trashedAtPrimitive);
                } catch (NumberFormatException ignored) {
                    trashedMs = null;
                }
            }
            if (trashedMs == null) {
                JsonElement deletedAtElement = jsonObject.get("deleted_at");
                JsonPrimitive deletedAtPrimitive = deletedAtElement instanceof JsonPrimitive ? (JsonPrimitive) deletedAtElement : null;
                try {
                    trashedMs = deletedAtPrimitive != null ? Long.valueOf(JsonElementKt.getLong(deletedAtPrimitive)) : null;
                } catch (NumberFormatException ignored) {
                    // no usable trash timestamp
                }
            }
        }
        // Constructor order: id, name, extension, kind, origin, by, thread, matterId, day, pinned,
        // archived, state, current, versions, trashedMs.
        return new BookFile(fileId, name, extension, kind, origin, by, thread, matterId, day, pinned, archived, state, current, versions, trashedMs);
    }
}
