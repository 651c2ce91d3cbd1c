// Stand-in for Mono's server (it can't be had): offers to make several lines of a profile file (tastes.md, rhythms.md
// of the account's book) one line. The server's reading of the book that proposes them can't be had: a test's own call
// (offerMerge) makes one. Accepting rewrites the page as the server's own change (the first line becomes the merged
// one, the others go); declining drops the offer.
package stubs.backend

class MergeRoutes(private val backend: MonoBackend) : Routes {
    class Offer(val id: String, val account: Account, val file: String, val title: String, val lines: List<String>, val merged: String) {
        var state = "open"

        fun json() = obj("offer_id" to id, "file" to file, "title" to title, "preview" to lines, "merged" to merged, "sources" to lines.size)
    }

    val offers = ArrayList<Offer>()

    /** A test's own call: the server offers to merge [lines] (page lines without their "- ") of [file] ("tastes" or "rhythms") into [merged]; gives the offer id. */
    fun offerMerge(email: String, file: String, lines: List<String>, merged: String, title: String = ""): String = synchronized(backend.lock) {
        val account = backend.accountByEmail(email) ?: error("no account $email")
        val offer = Offer(backend.state.newId("merge"), account, file, title, lines, merged).also { offers += it }
        backend.state.emit(account, "merge_offer", obj("file" to file))
        offer.id
    }

    override fun register(router: Router) {
        // chosen: GET …/brain/merge-offer?file=tastes|rhythms → {offer: {offer_id, file, title, preview[], merged, sources} | absent}
        router.get("$API/brain/merge-offer") { c ->
            val file = c.query("file")?.takeIf { it == "tastes" || it == "rhythms" } ?: throw Fail(400, "FILE_INVALID")
            c.send(obj("offer" to offers.firstOrNull { it.account === c.account && it.file == file && it.state == "open" }?.json()))
        }
        // chosen: POST …/brain/merge-offer/{offerId} {file, accept b} → {offer_id, state: merged|declined}; 404 OFFER_NOT_FOUND,
        // 409 OFFER_ANSWERED
        router.post("$API/brain/merge-offer/{offerId}") { c ->
            val offer = offers.firstOrNull { it.id == c.param("offerId") && it.account === c.account } ?: throw Fail(404, "OFFER_NOT_FOUND")
            if (offer.state != "open") throw Fail(409, "OFFER_ANSWERED")
            if (c.body().bool("accept") == true) {
                val path = offer.file + ".md"
                val page = backend.part<BrainRoutes>().root(c.account, "mono").docs[path]?.text.orEmpty().split("\n")
                fun source(line: String) = offer.lines.any { line == "- $it" || line == "- ~ $it" }
                val first = page.indexOfFirst(::source)
                val rewritten = page.filterIndexed { i, line -> i == first || !source(line) }.toMutableList()
                if (first >= 0) rewritten[first] = "- " + offer.merged
                backend.part<BrainRoutes>().serverWrite(c.account, path, rewritten.joinToString("\n"))
                offer.state = "merged"
            } else {
                offer.state = "declined"
            }
            c.send(obj("offer_id" to offer.id, "state" to offer.state))
        }
    }
}
