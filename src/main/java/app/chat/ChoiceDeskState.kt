package app.chat

/** The choice desk; `byId` holds every known choice by id. */
data class ChoiceDeskState(
    val byId: Map<String, Choice> = emptyMap(),
    /** Choice ids currently being sent. */
    val sending: Set<String> = emptySet(),
    /** Choice ids whose send failed. */
    val failed: Set<String> = emptySet(),
) {
    /** Open choices for [bot], sorted. */
    fun forBot(bot: String): List<Choice> =
        byId.values.filter { it.bot == bot && it.isOpen }.sortedBy { it.sortKey }

    /** True while any choice on [bot] is open. */
    fun hasLive(bot: String): Boolean = byId.values.any { it.bot == bot && it.isOpen }
}
