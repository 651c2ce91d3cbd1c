package app.chat

/**
 * State of the scheduled-follows desk: follows grouped by bot, opened follows,
 * wakes keyed by run and the per-follow flag sets.
 */
internal data class ScheduleDeskState(
    val byBot: Map<String, List<ScheduledFollow>> = emptyMap(),
    val opened: Map<String, ScheduledFollow> = emptyMap(),
    val unreachable: Set<String> = emptySet(),
    val stopping: Set<String> = emptySet(),
    val wakesByRun: Map<String, Wake> = emptyMap(),
    val pressed: Set<String> = emptySet(),
    val runFailed: Set<String> = emptySet(),
    val savedAt: Map<String, Long> = emptyMap(),
) {
    /**
     * Zero for an unknown bot.
     */
    fun countBotOpened(bot: String): Int = byBot[bot]?.count { it.isOn } ?: 0
    /**
     * A wake stays active until failed is set.
     */
    fun hasActiveWake(bot: String): Boolean =
        wakesByRun.values.any { it.bot == bot && it.failed == null }

    /**
     * The id is matched as a follow id. It is held if pressed, if a wake for it has no failure, or
     * if its follow is running.
     */
    fun isHeld(botId: String): Boolean =
        botId in pressed ||
            wakesByRun.values.any { it.followId == botId && it.failed == null } ||
            findOpened(botId)?.running != null

    // Looks in the opened map first, then lazily through every bot's follows.
    fun findOpened(botId: String): ScheduledFollow? =
        opened[botId] ?: byBot.values.asSequence().flatten().firstOrNull { it.followId == botId }

    /**
     * Includes failed wakes, unlike hasActiveWake.
     */
    fun wakesFor(bot: String): List<Wake> =
        wakesByRun.values.filter { it.bot == bot }
}
