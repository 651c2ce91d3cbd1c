package app.chat

import app.actions3.InboundCard
import app.actions3.InboundReply
import app.brain.fileStem
import app.model.Quote
import app.shop.ListingState
import kotlinx.coroutines.flow.MutableStateFlow

class MessageJson(private val state: MutableStateFlow<ChatUiState>) {

    fun setTitle(title: String) { state.value = state.value.copy(bot = title) }
    fun setNote(note: String?) { state.value = state.value.copy(note = note) }
    fun setImage(quote: Quote?) { state.value = state.value.copy(quote = quote) }

    /** Set the line a reply's quote is replying to. */
    fun setStatus(status: RegardingContext?) {
        state.value = state.value.copy(regarding = status)
    }

    /** Apply the reply's annotation and its text, clearing the pending annotation. */
    fun setAnnotation(note: InboundReply?, bot: String?) {
        state.value = state.value.copy(bot = bot, annotation = note, pendingAnnotation = null)
    }

    /** Replace the inbound card on lines carrying the same original id, then save a snapshot. */
    fun updateReference(card: InboundCard) {
        val lines = state.value.lines.map {
            // A line with no inbound card yields null here, so it matches only when
            // card.originalId is also null.
            if (it.inbound?.originalId == card.originalId) it.copy(inbound = card) else it
        }
        state.value = state.value.copy(lines = lines)
        // The snapshot is taken after publishing, so it includes the replaced cards.
        saveSnapshot()
    }

    /** Apply [transform] to the line with the given id. */
    fun transformItem(id: String?, transform: (RiverLine) -> RiverLine) {
        // Every line with this id is transformed, and the state is published even when none
        // matched.
        val lines = state.value.lines.map { if (it.id == id) transform(it) else it }
        state.value = state.value.copy(lines = lines)
    }

    /** Replace matching shop cards on every line; publishes only when something changed. */
    fun updateMark(updated: ListingState) {
        // Skipping the write when no line held a card with this name leaves the state and its
        // collectors untouched.
        var changed = false
        val lines = state.value.lines.map { line ->
            val cards = line.shopCards
            // Lines without cards, or without a card of this name, are kept as the same instance.
            if (cards.isNullOrEmpty() || cards.none { it.name == updated.name }) {
                line
            } else {
                changed = true
                line.copy(shopCards = cards.map { if (it.name == updated.name) updated else it })
            }
        }
        if (changed) {
            state.value = state.value.copy(lines = lines)
        }
    }

    companion object {
        /** The loading line while a path resolves. */
        fun loadingMessage(path: String): String {
            // Only a trailing ".md" is removed, so "people/x.md" gives "Reading about x…".
            val p = path.removeSuffix(".md")
            return when {
                p == "me" -> "Reading about you…"
                p == "tastes" -> "Reading your tastes…"
                p == "rhythms" -> "Reading your rhythms…"
                p == "mono" -> "Checking its notes…"
                p.startsWith("days/") -> "Reading " + p.substringAfter("days/") + "…"
                p.startsWith("people/") -> "Reading about " + p.substringAfter("people/") + "…"
                p.startsWith("threads/") -> "Reading " + p.substringAfter("threads/") + "…"
                p.startsWith("places/") -> "Reading about " + p.substringAfter("places/") + "…"
                else -> "Reading ${fileStem(path)}…"
            }
        }
    }
}
