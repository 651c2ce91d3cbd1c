// Stand-in for Mono's server (it can't be had): the feedback a user sends from the Feedback page,
// kept with the account and the phone it came from.
package stubs.backend

class FeedbackRoutes(private val backend: MonoBackend) : Routes {

    class Note(val account: Account, val text: String, val platform: String?, val osVersion: String?, val device: String?)

    val received = ArrayList<Note>()

    override fun register(router: Router) {
        // POST …/feedback {text, platform?, os_version?, device?} → {id}; a blank text is 400 TEXT_REQUIRED.
        router.post("$API/feedback") { c ->
            val body = c.body()
            val text = body.str("text")?.trim().orEmpty().ifEmpty { throw Fail(400, "TEXT_REQUIRED") }
            received += Note(c.account, text, body.str("platform"), body.str("os_version"), body.str("device"))
            c.send(obj("id" to backend.state.newId("fb")))
        }
    }
}
