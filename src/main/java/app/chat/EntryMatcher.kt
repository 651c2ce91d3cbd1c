package app.chat

/** Matches the navigation's stack entries whose id is [id] (app.actions.ActionLambda's kind 6 takes them off the stack). */
class EntryMatcher(private val id: String, private val kind: Int) : (HapticTarget) -> Boolean {
    override fun invoke(entry: HapticTarget): Boolean = entry.id == id
}
