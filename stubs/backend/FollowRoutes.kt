// Stand-in for Mono's server (it can't be had): the follows — watches a bot keeps for the user, on a schedule
// (`when`) or for a matter (`goal`): listed per bot or matter, run now, paused, resumed, stopped, and their
// instructions saved over a known revision. A run started here stays running until a test's own call ends it
// (finishRun), as the bot's work would.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class FollowRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Follow(val id: String, val account: Account, val bot: String, val title: String, val createdAt: Long) {
        var matterId: String? = null
        var goal: String? = null
        var state = "on"
        var whenSpec: JsonObject = obj("kind" to "manual")
        var nextAt: Long? = null
        var instructions: String? = null
        var revision = 0
        var last: JsonObject? = null
        var runId: String? = null
        var doing: String? = null
        val runs = ArrayList<String>()

        fun json(): JsonObject = obj(
            "follow_id" to id, "bot" to bot, "title" to title, "matter_id" to matterId, "goal" to goal, "urgency" to "normal",
            "state" to state, "when" to whenSpec, "next_at" to nextAt, "created_at" to createdAt,
            "instructions" to instructions?.let { obj("text" to it, "revision" to revision) },
            "last" to last, "running" to runId?.let { obj("run_id" to it, "doing" to doing) }, "count" to runs.size,
        )
    }

    val follows = ArrayList<Follow>()

    /** A bot starts following something for [email]'s account (a test's own call, or a matter's); gives the follow. */
    fun openFollow(email: String, title: String, bot: String = "mono", whenSpec: JsonObject? = null, instructions: String? = null): Follow =
        synchronized(backend.lock) { add(backend.accountByEmail(email) ?: error("no account $email"), bot, title).also { f ->
            whenSpec?.let { f.whenSpec = it }
            instructions?.let { f.instructions = it; f.revision = 1 }
        } }

    internal fun add(account: Account, bot: String, title: String): Follow =
        Follow(state.newId("follow"), account, bot, title, System.currentTimeMillis()).also { follows += it }

    /** The follow's run in progress ends (a test's own call): its last run, as the bot reports it. */
    fun finishRun(followId: String, ok: Boolean = true, summary: String? = null) = synchronized(backend.lock) {
        val f = follows.first { it.id == followId }
        val runId = f.runId ?: error("not running")
        f.last = obj("run_id" to runId, "at" to System.currentTimeMillis(), "ok" to ok, "summary" to summary, "reason" to if (ok) null else "It stopped.")
        f.runId = null
        f.doing = null
        state.emit(f.account, "wake_done", obj("bot" to f.bot, "follow_id" to f.id, "run_id" to runId, "ok" to ok))
    }

    private fun follow(c: Call): Follow =
        follows.firstOrNull { it.id == c.param("followId") && it.account === c.account && it.state != "stopped" } ?: throw Fail(404, "FOLLOW_NOT_FOUND")

    override fun register(router: Router) {
        // GET …/follows?matter_id=|bot= → {follows}
        router.get("$API/follows") { c ->
            val matter = c.query("matter_id")
            val bot = c.query("bot")
            c.send(obj("follows" to follows.filter {
                it.account === c.account && it.state != "stopped" && (matter == null || it.matterId == matter) && (bot == null || it.bot == bot)
            }.map { it.json() }))
        }
        // chosen: GET …/follows/running?bot= → {running[{follow_id, run_id, bot, title, kind, doing}]}
        router.get("$API/follows/running") { c ->
            val bot = c.query("bot")
            c.send(obj("running" to follows.filter { it.account === c.account && it.runId != null && (bot == null || it.bot == bot) }.map {
                obj("follow_id" to it.id, "run_id" to it.runId, "bot" to it.bot, "title" to it.title, "kind" to it.whenSpec.str("kind"), "doing" to it.doing)
            }))
        }
        // chosen: GET …/follows/{id} → the follow
        router.get("$API/follows/{followId}") { c -> c.send(follow(c).json()) }
        // chosen: POST …/follows/{id}/run → {run_id}; a paused follow doesn't run (409 FOLLOW_PAUSED), a running one gives its run
        router.post("$API/follows/{followId}/run") { c ->
            val f = follow(c)
            if (f.state == "paused") throw Fail(409, "FOLLOW_PAUSED")
            if (f.runId == null) {
                f.runId = state.newId("run").also { f.runs += it }
                f.doing = "Looking"
                state.emit(f.account, "wake_started", obj("bot" to f.bot, "follow_id" to f.id, "run_id" to f.runId, "kind" to f.whenSpec.str("kind")))
            }
            c.send(obj("run_id" to f.runId))
        }
        router.post("$API/follows/{followId}/pause") { c -> c.send(follow(c).apply { state = "paused" }.json()) }
        router.post("$API/follows/{followId}/resume") { c -> c.send(follow(c).apply { state = "on" }.json()) }
        router.post("$API/follows/{followId}/stop") { c -> c.send(follow(c).apply { state = "stopped"; runId = null }.json()) }
        // chosen: PUT …/follows/{id}/instructions {text, revision?} → {instructions}; over another revision
        // 409 REVISION_CONFLICT with the current instructions
        router.put("$API/follows/{followId}/instructions") { c ->
            val f = follow(c)
            val body = c.body()
            val text = body.str("text")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "TEXT_REQUIRED")
            if (text.length > 4000) throw Fail(400, "TEXT_TOO_LONG")
            val over = body.int("revision")
            if (over != null && over != f.revision) {
                throw Fail(409, "REVISION_CONFLICT", extra = mapOf("current" to obj("text" to f.instructions.orEmpty(), "revision" to f.revision)))
            }
            f.instructions = text
            f.revision++
            c.send(obj("instructions" to obj("text" to text, "revision" to f.revision)))
        }
    }
}
