// Stand-in for Mono's server (it can't be had): the works desk (an author's works, their media,
// publishing, offers, codes, intro and invitation) and the library that shows published works
// as stories. Works are made by a test's own call `draft(email, title)`; payouts, statements and
// the desk page stay closed (403 FEATURE_CLOSED) unless a test's own call `openDesk(email, url)` opens them.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class WorksRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Media(val id: String, val kind: String, var role: String, val bytes: ByteArray = ByteArray(0), val mime: String = "image/png")

    class Work(val id: String, val account: Account, var title: String) {
        var status = "draft"
        var description = ""
        var version = 1
        var archived = false
        /** The place its story is filed under in the library (set by a test's own call `hub`); none by default. */
        var hub = ""
        val media = ArrayList<Media>()
        /** Answers given to buyers' asks on this work, by ask id (e.g. "revoke:<asset id>" or an action's id). */
        val answers = LinkedHashMap<String, String>()

        fun json(): JsonObject = obj(
            "work_id" to id, "title" to title, "status" to status, "version" to version, "archived" to archived,
            "summary" to description, "can_delete" to (status == "draft"), "can_archive" to !archived, "can_unarchive" to archived,
            "media" to media.map { obj("media_id" to it.id, "kind" to it.kind, "role" to it.role, "url" to "https://media.invalid/${it.id}") },
        )
    }

    private class Desk {
        var openUrl: String? = null
        var invitationSeen = false
        val offers = LinkedHashMap<String, String>()
    }

    private val works = LinkedHashMap<String, Work>()
    private val desks = HashMap<String, Desk>()
    private val codes = HashSet<String>()
    private val following = HashMap<String, HashSet<String>>()
    private val forms = HashMap<String, ArrayList<List<String>>>()

    /** A test's own call: the buyer forms sent about [workId], each [what they'd like, how to reach them, sender's account]. */
    fun forms(workId: String): List<List<String>> = synchronized(backend.lock) { forms[workId].orEmpty().toList() }

    private fun desk(account: Account) = desks.getOrPut(account.id) { Desk() }

    private fun work(c: Call): Work =
        works[c.param("id")]?.takeIf { it.account === c.account } ?: throw Fail(404, "WORK_NOT_FOUND")

    /** A test's own call: a draft work of [email]'s account (or one in [status], e.g. "on_sale"); returns its id. */
    fun draft(email: String, title: String, status: String = "draft"): String = synchronized(backend.lock) {
        val account = backend.accountByEmail(email) ?: error("no account $email")
        Work(state.newId("work"), account, title).also { it.status = status; works[it.id] = it }.id
            .also { backend.emit(email, "works", obj("work_id" to it)) }
    }

    /** A test's own call: files work [workId]'s story under the library's place [hub] (its hub chip). */
    fun hub(workId: String, hub: String) = synchronized(backend.lock) {
        works.getValue(workId).also { it.hub = hub }.account.email?.let { backend.emit(it, "library") }
    }

    /** A test's own call: opens the desk, payouts and statements of [email] at [url]. */
    fun openDesk(email: String, url: String) = synchronized(backend.lock) {
        desk(backend.accountByEmail(email) ?: error("no account $email")).openUrl = url
    }

    /** A test's own call: an offer to [email] and a code that redeems. */
    fun offer(email: String, offerId: String, text: String) = synchronized(backend.lock) {
        desk(backend.accountByEmail(email) ?: error("no account $email")).offers[offerId] = text
        backend.emit(email, "works_offer", obj("offer_id" to offerId))
    }

    fun code(code: String) = synchronized(backend.lock) { codes += code }

    private fun opened(c: Call): String = desk(c.account).openUrl ?: throw Fail(403, "FEATURE_CLOSED")

    override fun register(router: Router) {
        val w = "$API/works"
        router.get("$w/home") { c ->
            val mine = works.values.filter { it.account === c.account }
            c.send(obj("joined" to mine.isNotEmpty(), "works" to mine.map { it.json() }, "open" to true))
        }
        router.get("$w/invitation") { c ->
            val d = desk(c.account)
            val offer = d.offers.entries.firstOrNull() ?: throw Fail(404, "NO_INVITATION")
            c.send(obj("offer" to obj("offer_id" to offer.key, "text" to offer.value, "actions" to listOf(obj("id" to "start", "label" to "Start"))), "unseen" to !d.invitationSeen))
        }
        router.post("$w/invited/seen") { c ->
            desk(c.account).invitationSeen = true
            c.send()
        }
        // POST …/works/forms {first: what the buyer would like, second: how to reach them, third: the work}
        router.post("$w/forms") { c ->
            val b = c.body()
            if (b.str("first").isNullOrBlank()) throw Fail(422, "FORM_INCOMPLETE")
            val work = works[b.str("third")] ?: throw Fail(404, "WORK_NOT_FOUND")
            forms.getOrPut(work.id) { ArrayList() } += listOf(b.str("first")!!, b.str("second").orEmpty(), c.account.id)
            c.send()
        }
        // POST …/works/offers/{id} {action: start|decline} → {accepted, notice}
        router.post("$w/offers/{id}") { c ->
            val d = desk(c.account)
            val text = d.offers[c.param("id")] ?: throw Fail(404, "OFFER_NOT_FOUND")
            val accepted = c.body().str("action") == "start"
            if (accepted) d.offers.remove(c.param("id"))
            c.send(obj("accepted" to accepted, "notice" to if (accepted) "Started: $text" else null))
        }
        // POST …/works/{id}/publish {title, description}: a draft or taken-down work goes on sale
        // and shows in the library as a story.
        router.post("$w/{id}/publish") { c ->
            val work = work(c)
            val b = c.body()
            val title = b.str("title").orEmpty()
            if (title.isBlank()) throw Fail(422, "TITLE_MISSING", extra = mapOf("notice" to "A work needs a title."))
            if (work.archived) throw Fail(409, "WORK_ARCHIVED", extra = mapOf("notice" to "This work is archived."))
            work.title = title
            work.description = b.str("description").orEmpty()
            work.status = "on_sale"
            work.version++
            c.send()
        }
        router.post("$w/{id}/take-down") { c ->
            val work = work(c)
            if (work.status != "on_sale") throw Fail(409, "NOT_ON_SALE")
            work.status = "off"
            work.version++
            c.send()
        }
        // POST …/works/{id}/asks/{ask} {answer}: the author answers a buyer's ask on one of their works.
        router.post("$w/{id}/asks/{ask}") { c ->
            val answer = c.body().str("answer")?.takeIf { it.isNotBlank() } ?: throw Fail(422, "ANSWER_MISSING")
            work(c).answers[c.param("ask")] = answer
            c.send()
        }
        router.post("$w/{id}/archive") { c ->
            work(c).apply { archived = true; version++ }
            c.send(obj("message" to "Archived."))
        }
        router.post("$w/{id}/restore") { c ->
            work(c).apply { archived = false; version++ }
            c.send(obj("message" to "Restored."))
        }
        router.post("$w/{id}/duplicate") { c ->
            val from = work(c)
            val copy = Work(state.newId("work"), c.account, from.title).also { it.description = from.description }
            works[copy.id] = copy
            c.send(obj("work_id" to copy.id))
        }
        router.delete("$w/{id}") { c ->
            val work = work(c)
            if (work.status != "draft") throw Fail(422, "NOT_A_DRAFT", extra = mapOf("notice" to "Only drafts can be deleted."))
            works.remove(work.id)
            c.send(obj("message" to "Deleted."))
        }
        // PUT …/works/{id}/cover {media_id, version}: a stale version is a 409.
        router.put("$w/{id}/cover") { c ->
            val work = work(c)
            val b = c.body()
            if (b.int("version") != work.version) throw Fail(409, "VERSION_CONFLICT")
            val media = work.media.firstOrNull { it.id == b.str("media_id") } ?: throw Fail(404, "MEDIA_NOT_FOUND")
            work.media.forEach { if (it.role == "cover") it.role = "gallery" }
            media.role = "cover"
            work.version++
            c.send()
        }
        // POST …/works/{id}/media {file_name, mime, role, data (base64)}
        router.post("$w/{id}/media") { c ->
            val work = work(c)
            val b = c.body()
            val kind = if (b.str("mime").orEmpty().startsWith("video/")) "ambient_video" else "image"
            if (b.str("data").isNullOrEmpty()) throw Fail(400, "MEDIA_MISSING")
            val role = b.str("role") ?: "gallery"
            if (role == "cover") work.media.forEach { if (it.role == "cover") it.role = "gallery" }
            work.media += Media(state.newId("media"), kind, role, java.util.Base64.getDecoder().decode(b.str("data")), b.str("mime") ?: "image/png")
            work.version++
            c.send()
        }
        router.delete("$w/media/{id}") { c ->
            val work = works.values.firstOrNull { it.account === c.account && it.media.any { m -> m.id == c.param("id") } }
                ?: throw Fail(404, "MEDIA_NOT_FOUND")
            work.media.removeAll { it.id == c.param("id") }
            work.version++
            c.send()
        }
        router.post("$w/statements/export") { c -> c.send(obj("url" to opened(c) + "/statements")) }
        router.post("$w/desk") { c -> c.send(obj("url" to opened(c))) }
        router.post("$w/payout/page") { c -> c.send(obj("url" to opened(c) + "/payout")) }
        router.post("$w/payout") { c -> c.send(obj("url" to opened(c) + "/payout")) }
        router.post("$w/redeem") { c ->
            val accepted = codes.remove(c.body().str("code"))
            c.send(obj("accepted" to accepted, "notice" to if (accepted) null else "That code doesn't work."))
        }

        // The library: published works, as stories by their authors.
        val l = "$API/library"
        router.get(l) { c ->
            val published = works.values.filter { it.status == "on_sale" && !it.archived }
            val mine = following[c.account.id].orEmpty()
            // The reader's feed: its picks (the stories not its own) and its follows change it too.
            val version = (published.joinToString(",") { it.id + ":" + it.version } + c.account.id + mine.sorted()).hashCode().toString()
            if (c.query("version") == version) {
                c.send(obj("same" to true))
                return@get
            }
            val followed = published.filter { it.account.id in mine }
            c.send(
                obj(
                    "open" to true, "version" to version,
                    // The places the stories are filed under come first, as hub chips, when there are any.
                    "sections" to listOfNotNull(
                        published.map { it.hub }.filter { it.isNotEmpty() }.distinct().takeIf { it.isNotEmpty() }
                            ?.let { hubs -> obj("layout" to "hubs", "items" to hubs.map { obj("layout" to "hub.chip", "key" to it, "name" to it) }) },
                        followed.takeIf { it.isNotEmpty() }?.let { obj("layout" to "following", "items" to it.map { story(it) }) },
                        published.filter { it.account !== c.account }.takeIf { it.isNotEmpty() }
                            ?.let { obj("layout" to "picks", "title" to "Picked for you", "items" to it.map { story(it) }) },
                        obj("layout" to "stories", "title" to "New", "items" to published.map { story(it) }),
                    ),
                    // Each followed maker with a story on sale, and how many it has.
                    "new_from" to followed.groupBy { it.account }.map { (a, its) -> obj("author_id" to a.id, "name" to a.displayName, "count" to its.size) },
                    "following" to mine.toList(),
                ),
            )
        }
        router.get("$l/stories/{id}") { c ->
            val work = works[c.param("id")]?.takeIf { it.status == "on_sale" && !it.archived } ?: throw Fail(404, "STORY_NOT_FOUND")
            c.send(obj("layout" to "story.page", "story_id" to work.id, "title" to work.title, "author" to author(work), "days" to emptyList<Any>(), "lived_in" to null, "can_change" to emptyList<Any>(), "pays_author" to true))
        }
        router.get("$l/authors/{id}") { c ->
            val mine = works.values.filter { it.account.id == c.param("id") && it.status == "on_sale" && !it.archived }
            val author = state.accounts[c.param("id")] ?: throw Fail(404, "AUTHOR_NOT_FOUND")
            c.send(obj("layout" to "author.page", "author_id" to author.id, "name" to author.displayName, "works" to mine.map { story(it) }, "works_count" to mine.size, "following" to (author.id in following[c.account.id].orEmpty()), "is_self" to (author === c.account)))
        }
        router.post("$l/authors/{id}/follow") { c ->
            val set = following.getOrPut(c.account.id) { HashSet() }
            if (c.body().bool("following") == true) set += c.param("id") else set -= c.param("id")
            c.send()
        }
        // GET …/library/media/{id}: a published work's picture (a story's cover).
        router.get("$l/media/{id}") { c ->
            val media = works.values.filter { it.status == "on_sale" && !it.archived }.flatMap { it.media }.firstOrNull { it.id == c.param("id") }
                ?: throw Fail(404, "MEDIA_NOT_FOUND")
            c.sendBytes(media.bytes, media.mime)
        }
        router.post("$l/stories/{id}/follow-along") { c ->
            works[c.param("id")]?.takeIf { it.status == "on_sale" } ?: throw Fail(404, "STORY_NOT_FOUND")
            c.send(obj("run_id" to state.newId("run"), "bot" to "mono"))
        }
    }

    private fun author(work: Work) = obj("author_id" to work.account.id, "name" to work.account.displayName)

    private fun story(work: Work) = obj(
        "layout" to "story.page", "story_id" to work.id, "title" to work.title, "author" to author(work),
        "place" to work.hub, "city" to "", "hub" to work.hub, "kind" to "story", "new" to true,
        "cover" to work.media.firstOrNull { it.role == "cover" }?.let { "$API/library/media/${it.id}" },
    )
}
