/*
 * Holds the user's chat groups in a StateFlow, keeps them in step with the server's groups
 * endpoint, and persists closed groups in shared preferences. The flow starts out with only the
 * closed groups read from preferences. fetchGroups replaces the active list and merges the closed
 * one. createGroup, updateGroup and deleteGroup patch the current state only after their request
 * succeeds. fetchGroups and deleteGroup write the closed list back to preferences, and
 * isClosedGroup answers from the same state.
 */
package app.chat

import android.content.Context
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class GroupRepository(context: Context, private val api: MonoApiClient) {
    private val prefs = context.applicationContext.getSharedPreferences("mono.groups", Context.MODE_PRIVATE)
    @JvmField
    var lastGroupId: String? = null

    /**
     * prefs is declared above this property so that it is already set when loadClosedGroups runs
     * during construction.
     */
    private val groupsState = MutableStateFlow(
        GroupsState(closed = loadClosedGroups())
    )
    val groupsFlow: StateFlow<GroupsState> = groupsState.asStateFlow()

    companion object {}

    /**
     * Returns DoneState with the parsed group on success, or one of the failure objects, chosen
     * from the server's error code.
     */
    suspend fun createGroup(members: ArrayList<String>): Any = try {
        val response = api.requestJson(
            method = HttpMethod.POST,
            path = "/api/mono/v1/brain/groups",
            body = buildJsonObject { putJsonArray("members") { members.forEach { add(it) } } }
        ) as JsonObject
        // The group may sit at the top level of the response or under "group"; if neither parses,
        // GenericFailure is returned before state is touched.
        val group = ChatGroupParser.parseChatGroup(response)
            ?: (response["group"] as? JsonObject)?.let { ChatGroupParser.parseChatGroup(it) }
            ?: return GenericFailure
        val state = groupsState.value
        // Filtering by id before appending means a group the server already knew replaces the old
        // entry and moves to the end instead of appearing twice.
        val allGroups = state.groups.filter { it.id != group.id } + group
        groupsState.value = state.copy(groups = allGroups)
        DoneState(group)
    } catch (e: ApiError) {
        when (e.code) {
            "MEMBERS_INVALID" -> MembersInvalid
            "PARTNERS_COME_WITH_MEMBERSHIP" -> PartnersNeedMembership
            else -> GenericFailure
        }
    } catch (e: Exception) {
        // Also covers a response that is not a JsonObject, since the cast above throws.
        GenericFailure
    }

    /**
     * Returns true whenever the PUT succeeds, even if the response cannot be parsed.
     */
    suspend fun updateGroup(groupId: String, members: ArrayList<String>?): Boolean {
        val response = try {
            api.requestJson(
                method = HttpMethod.PUT,
                path = "/api/mono/v1/brain/groups/$groupId",
                body = buildJsonObject {
                    // Null members sends an empty object with no "members" key, while an empty
                    // list sends an empty array.
                    members?.let { list -> putJsonArray("members") { list.forEach { add(it) } } }
                }
            ) as JsonObject
        } catch (e: Throwable) {
            return false
        }
        val updated = ChatGroupParser.parseChatGroup(response)
            ?: (response["group"] as? JsonObject)?.let { ChatGroupParser.parseChatGroup(it) }
        if (updated != null) {
            val state = groupsState.value
            groupsState.value = state.copy(groups = state.groups.map {
                if (it.id == groupId) updated else it
            })
        } else {
            // If the response cannot be parsed, the whole list is reloaded rather than left stale.
            fetchGroups()
        }
        return true
    }

    private fun loadClosedGroups(): List<ChatGroup> {
        val json = Json { encodeDefaults = true }
        val raw = prefs.getString("closed_groups", null) ?: return emptyList()
        return try {
            val array = json.parseToJsonElement(raw).jsonArray
            // Entries that are not objects or that fail to parse are dropped; unreadable stored
            // text yields an empty list.
            array.mapNotNull { (it as? JsonObject)?.let { obj -> ChatGroupParser.parseChatGroup(obj) } }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * On a failed request the current state is kept. A group with no "state" field counts as
     * active.
     */
    suspend fun fetchGroups() {
        val response = try {
            api.requestJson(
                method = HttpMethod.GET,
                path = "/api/mono/v1/brain/groups"
            ) as JsonObject
        } catch (e: Throwable) {
            return
        }
        val groupsArray = response["groups"] as? JsonArray ?: JsonArray(emptyList())
        val topLevelGroups = groupsArray.filterIsInstance<JsonObject>()
        val active = topLevelGroups.filter { (it["state"] as? JsonPrimitive)?.contentOrNull != "closed" }
            .mapNotNull { ChatGroupParser.parseChatGroup(it) }
        val closed = topLevelGroups.filter { (it["state"] as? JsonPrimitive)?.contentOrNull == "closed" }
            .mapNotNull { ChatGroupParser.parseChatGroup(it) }
        val nestedClosed = (response["closed"] as? JsonArray)?.filterIsInstance<JsonObject>()
            ?.mapNotNull { ChatGroupParser.parseChatGroup(it) } ?: emptyList()

        val activeIds = active.map { it.id }.toHashSet()
        // Order of insertion sets the result. For example, existing closed [A] plus server closed
        // [B, A2] (A2 having A's id) gives [A2, B]. The later entry wins the value, but the map
        // keeps A's first position. Ids now active are skipped.
        val seen = LinkedHashMap<String, ChatGroup>()

        // Known closed groups stay unless the server reports them as active again
        groupsState.value.closed.forEach {
            if (!activeIds.contains(it.id)) {
                seen[it.id] = it
            }
        }

        (nestedClosed + closed).forEach {
            if (!activeIds.contains(it.id)) {
                seen[it.id] = it
            }
        }

        val mergedClosed = seen.values.toList()
        saveClosedGroups(mergedClosed)
        // Builds a fresh state with loaded set, so any other GroupsState fields return to their
        // defaults.
        groupsState.value = GroupsState(active, mergedClosed, loaded = true)
    }

    /**
     * Returns false and leaves state unchanged if the request throws or yields null.
     */
    suspend fun deleteGroup(groupId: String): Boolean {
        val response = try {
            api.requestJson(
                method = HttpMethod.DELETE,
                path = "/api/mono/v1/brain/groups/$groupId"
            )
        } catch (e: Throwable) {
            null
        }
        if (response != null) {
            val state = groupsState.value
            val group = state.groups.find { it.id == groupId }
            // A deleted group is moved to the end of the persisted closed list
            val closed = if (group == null) {
                // A group not in the active list leaves the closed list as is, though it is still
                // saved again.
                state.closed
            } else {
                val closedGroup = listOf(group)
                val persisted = state.closed.filter { it.id != groupId }
                persisted + closedGroup
            }
            saveClosedGroups(closed)
            groupsState.value = state.copy(
                groups = state.groups.filter { it.id != groupId },
                closed = closed
            )
            return true
        }
        return false
    }

    fun isClosedGroup(groupId: String): Boolean {
        // Needs the "grp_" prefix, absence from the active list and presence in the closed list.
        // For example, "grp_7" that is only closed gives true, and an active "grp_7" gives false.
        return groupId.startsWith("grp_") && groupsState.value.let { state ->
            state.groups.none { it.id == groupId } && state.closed.any { it.id == groupId }
        }
    }

    private fun saveClosedGroups(list: List<ChatGroup>) {
        val array = JsonArray(list.map { group ->
            buildJsonObject {
                put("group_id", group.id)
                put("name", group.name)
                put("named", group.named)
                // Writes the same keys that loadClosedGroups feeds back through parseChatGroup.
                putJsonArray("members") { group.getMembers().forEach { add(it as String) } }
            }
        })
        // apply commits asynchronously, so the in-memory state is set before the write finishes.
        prefs.edit().putString("closed_groups", array.toString()).apply()
    }
}
