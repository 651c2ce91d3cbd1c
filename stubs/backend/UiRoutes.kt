// Stand-in for Mono's server (it can't be had): a matter's work started again, and a matter taken from its bot
// (the matter rows' actions, SyncManager.restartDeviceJob and removeBot).
package stubs.backend

class UiRoutes(private val backend: MonoBackend) : Routes {
    private fun matter(c: Call): ChatRoutes.Matter =
        backend.part<ChatRoutes>().matters.firstOrNull { it.id == c.param("matterId") && it.account === c.account } ?: throw Fail(404, "MATTER_NOT_FOUND")

    override fun register(router: Router) {
        // POST …/matters/{id}/restart → {matter}: working again; 409 MATTER_CLOSED once done or dropped
        router.post("$API/matters/{matterId}/restart") { c ->
            val m = matter(c)
            if (m.state == "done" || m.state == "dropped") throw Fail(409, "MATTER_CLOSED")
            m.state = "working"
            m.now = null
            c.send(obj("matter" to m.json()))
        }
        // DELETE …/matters/{id}/bot → {matter}: no bot carries it; it waits for the user
        router.delete("$API/matters/{matterId}/bot") { c ->
            val m = matter(c)
            m.bot = ""
            m.state = "needs_you"
            c.send(obj("matter" to m.json()))
        }
    }
}
