package app.model

/**
 * A matter and its steps.
 */
data class Matter(
    val matterId: String,
    val bot: String,
    val title: String,
    val doneFile: String,
    val state: String,
    val now: String?,
    val waitingFor: String?,
    val startedAt: Long?,
    val updatedAt: Long?,
    val undoUntil: Long?,
    val people: List<String>,
    val places: List<String>,
    val handsUsed: List<String>,
    val followIds: List<String>,
    val strikeCost: String?,
    val card: LastStepCard?,
    val steps: List<Step>,
    val paused: String?,
    val replies: List<String>,
    val nextLine: String?,
    /** Who the matter deals with (the task page's counterpart row or card); null when nobody is named. */
    val counterpart: Counterpart? = null,
) {
    /** Resolve string state to typed [MatterState]. */
    fun matterState(): MatterState? = MatterState.all.find { it.id == state }

    /** True when the matter waits on the user (a "You" step or explicit NeedsYou state). */
    fun isNeedsYou(): Boolean {
        // An explicit NeedsYou state counts without looking at the steps.
        if (matterState() == MatterState.NeedsYou) return true
        // A "You" step counts only on an active matter, and only if it can ask again, carries a
        // system prompt or holds a takeover.
        return isActive() && steps.any { step ->
            step.findParty() == Party.You && (step.canAskAgain || step.systemPrompt != null || step.takeoverId != null)
        }
    }

    /** True while the matter is not yet done or dropped. */
    fun isActive(): Boolean = matterState() != MatterState.Done && matterState() != MatterState.Dropped

    /** True when an active matter is paused as "thinking_out". */
    fun isThinkingOut(): Boolean = paused == "thinking_out" && isActive()
}
