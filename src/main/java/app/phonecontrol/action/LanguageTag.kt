package app.phonecontrol.action

import app.paint.LoadEmpty
import app.phonecontrol.actions.StoppedState

/**
 * A tag entry whose lookup is re-run when what it depends on changes: the pill [state] it was made in and its
 * [tagValue]. A change cancels the [pending] lookup and [commit]s the entry again; [loadState], [extra] and
 * [items] are the last values handed to it.
 */
class LanguageTag {
    var state: StoppedState? = null
    var tagValue: String? = null
    var loadState: LoadEmpty? = null
    var extra: Any? = null
    var items: Array<Any?> = emptyArray()
    var pending: Any? = null

    /** How many times the entry was committed; each commit stands for the current [state] and [tagValue]. */
    var commits = 0
        private set

    fun commit() {
        commits++
    }
}
