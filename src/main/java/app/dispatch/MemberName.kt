package app.dispatch

import androidx.compose.runtime.MutableState
import app.chat.SyncManager

/**
 * The name a shelf's [member] goes by (an unnamed shelf is labelled with them): the name [names] keeps for it, else
 * its bot page's name in the book, else its id.
 */
fun memberName(sync: SyncManager, names: MutableState<*>, member: Any?): String {
    val id = member.toString()
    (names.value as? Map<*, *>)?.get(id)?.let { return it.toString() }
    return sync.brainStore.snapshots.value.page("bots/$id.md")?.front?.get("name") ?: id
}
