/*
 * Turns one JSON object into a ChatGroup, or returns null when the object does not describe a
 * group. parseChatGroup accepts the object only when group_id is a non-null primitive whose text
 * starts with grp_. It then reads name, named and members, each with a lenient fallback: a missing
 * or unusable name becomes empty, named stays false unless it reads as a boolean, and a missing
 * members array becomes an empty list. isGroupId applies the same prefix test to a bare id, and
 * neither method keeps state between calls.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class ChatGroupParser
{
    public static ChatGroup parseChatGroup(final JsonObject jsonObject) {
        // Throws NullPointerException when the input is null, before any field is read.
        jsonObject.getClass();
        final Object groupIdValue = jsonObject.get("group_id");
        final boolean isPrimitive = groupIdValue instanceof JsonPrimitive;
        List members = null;
        JsonPrimitive groupIdPrimitive;
        if (isPrimitive) {
            groupIdPrimitive = (JsonPrimitive)groupIdValue;
        }
        else {
            groupIdPrimitive = null;
        }
        if (groupIdPrimitive != null) {
            final kotlinx.serialization.json.Json sharedValue = kotlinx.serialization.json.Json.Default;
            String id;
            // JsonNull is itself a JsonPrimitive, so it must be excluded here or its literal text
            // would be taken as the id.
            if (groupIdPrimitive instanceof JsonNull) {
                id = null;
            }
            else {
                id = groupIdPrimitive.getContent();
            }
            if (id != null) {
                boolean named = false;
                // The prefix match is case-sensitive, so grp_1 is a group while GRP_1 or an id
                // without the prefix falls through to the null return.
                if (StringsKt.startsWith(id, "grp_", false)) {
                    final Object nameValue = jsonObject.get("name");
                    JsonPrimitive namePrimitive;
                    if (nameValue instanceof JsonPrimitive) {
                        namePrimitive = (JsonPrimitive)nameValue;
                    }
                    else {
                        namePrimitive = null;
                    }
                    String name;
                    if (namePrimitive != null && !(namePrimitive instanceof JsonNull)) {
                        name = namePrimitive.getContent();
                    }
                    else {
                        name = null;
                    }
                    // A missing name, a JSON null name, or an object or array in its place all end
                    // up as the empty string, so ChatGroup never receives null.
                    if (name == null) {
                        name = "";
                    }
                    final Object namedValue = jsonObject.get("named");
                    JsonPrimitive namedPrimitive;
                    if (namedValue instanceof JsonPrimitive) {
                        namedPrimitive = (JsonPrimitive)namedValue;
                    }
                    else {
                        namedPrimitive = null;
                    }
                    // A named value that is not a primitive, or one that does not read as a
                    // boolean, leaves named at false.
                    if (namedPrimitive != null) {
                        final Boolean namedFlag = kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(namedPrimitive);
                        if (namedFlag != null) {
                            named = namedFlag;
                        }
                    }
                    final Object membersValue = jsonObject.get("members");
                    JsonArray membersArray;
                    if (membersValue instanceof JsonArray) {
                        membersArray = (JsonArray)membersValue;
                    }
                    else {
                        membersArray = null;
                    }
                    if (membersArray != null) {
                        final ArrayList memberIds = new ArrayList<>();
                        // Only non-null primitives are kept, as their text content. Members of
                        // ["a", null, 3, {}] become ["a", "3"], and order is preserved.
                        for (final JsonElement element : (List<JsonElement>) membersArray) {
                            JsonPrimitive memberPrimitive;
                            if (element instanceof JsonPrimitive) {
                                memberPrimitive = (JsonPrimitive)element;
                            }
                            else {
                                memberPrimitive = null;
                            }
                            String memberId;
                            if (memberPrimitive != null && !(memberPrimitive instanceof JsonNull)) {
                                memberId = memberPrimitive.getContent();
                            }
                            else {
                                memberId = null;
                            }
                            if (memberId != null) {
                                memberIds.add(memberId);
                            }
                        }
                        members = memberIds;
                    }
                    // members stays null when the key is absent or not an array; the shared empty
                    // list takes its place then.
                    final List memberList = members == null ? EmptyList.INSTANCE : members;
                    return new ChatGroup(memberList, named, id, name);
                }
            }
        }
        // Reached when group_id is absent, not a primitive, JSON null, or lacks the grp_ prefix.
        return null;
    }

    /**
     * Runs the same case-sensitive grp_ test that parseChatGroup uses. A null id throws
     * NullPointerException from the getClass call.
     */
    public static boolean isGroupId(final String id) {
        id.getClass();
        return StringsKt.startsWith(id, "grp_", false);
    }
}
