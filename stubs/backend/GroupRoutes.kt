// Stand-in for Mono's server (it can't be had): group rivers — a group of bots (and partners) talking in one
// river, made, changed and closed by the user. Members are bot slugs; a partner ("partner:…") needs a
// membership (PARTNERS_COME_WITH_MEMBERSHIP); fewer than two members, or a repeated one, is MEMBERS_INVALID.
package stubs.backend

import kotlinx.serialization.json.JsonPrimitive

class GroupRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Group(val id: String, val account: Account, var members: List<String>) {
        var state = "open"
        var name: String? = null

        fun json() = obj("group_id" to id, "name" to (name ?: members.joinToString(", ")), "named" to (name != null), "members" to members, "state" to state)
    }

    val groups = ArrayList<Group>()

    private fun members(c: Call): List<String>? = c.body().arr("members")?.map { (it as? JsonPrimitive)?.content ?: throw Fail(400, "MEMBERS_INVALID") }

    private fun check(c: Call, members: List<String>) {
        if (members.size < 2 || members.toSet().size != members.size || members.any { it.isBlank() }) throw Fail(400, "MEMBERS_INVALID")
        if (members.any { it.startsWith("partner:") } && !c.account.paid) throw Fail(403, "PARTNERS_COME_WITH_MEMBERSHIP")
    }

    private fun group(c: Call) =
        groups.firstOrNull { it.id == c.param("groupId") && it.account === c.account && it.state == "open" } ?: throw Fail(404, "GROUP_NOT_FOUND")

    override fun register(router: Router) {
        // GET …/brain/groups → {groups (open ones), closed}
        router.get("$API/brain/groups") { c ->
            val mine = groups.filter { it.account === c.account }
            c.send(obj("groups" to mine.filter { it.state == "open" }.map { it.json() }, "closed" to mine.filter { it.state == "closed" }.map { it.json() }))
        }
        // POST …/brain/groups {members} → {group}
        router.post("$API/brain/groups") { c ->
            val members = members(c) ?: throw Fail(400, "MEMBERS_INVALID")
            check(c, members)
            val g = Group("grp_" + state.newId("g"), c.account, members).also { groups += it }
            c.send(obj("group" to g.json()))
        }
        // PUT …/brain/groups/{id} {members?} → {group}
        router.put("$API/brain/groups/{groupId}") { c ->
            val g = group(c)
            members(c)?.let { check(c, it); g.members = it }
            c.send(obj("group" to g.json()))
        }
        // DELETE …/brain/groups/{id} → {group} (closed)
        router.delete("$API/brain/groups/{groupId}") { c -> c.send(obj("group" to group(c).apply { state = "closed" }.json())) }
    }
}
