// Stand-in for Mono's server (it can't be had): the start's own call. An invite link's code
// (`…/mono/i/<code>`) is claimed by the signed-in account once (SyncManager.eventLog, WorkRepository.fetchWork).
// A test's own call `invite(code, authorId, name)` makes an invite; none exists otherwise.
package stubs.backend

class StartRoutes(private val backend: MonoBackend) : Routes {

    private class Invite(val authorId: String, val name: String, var claimedBy: String? = null)

    private val invites = HashMap<String, Invite>()

    /** A test's own call: an invite from the author [authorId] under [code]. */
    fun invite(code: String, authorId: String, name: String = "") = synchronized(backend.lock) {
        invites[code] = Invite(authorId, name)
    }

    override fun register(router: Router) {
        // POST …/works/invites/{code}/claim → {claimed, by{name, author_id}}; 404 INVITE_NOT_FOUND,
        // 409 INVITE_CLAIMED when another account claimed it already.
        router.post("$API/works/invites/{code}/claim") { c ->
            val account = c.account
            val invite = invites[c.param("code")] ?: throw Fail(404, "INVITE_NOT_FOUND")
            val by = invite.claimedBy
            if (by != null && by != account.id) throw Fail(409, "INVITE_CLAIMED")
            invite.claimedBy = account.id
            c.send(obj("claimed" to true, "by" to mapOf("name" to invite.name, "author_id" to invite.authorId)))
        }
    }
}
