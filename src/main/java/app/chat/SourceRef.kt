package app.chat

/**
 * What one source of an answer gave: whether its call went through ([ok]), when ([atMs], if known), what it said
 * ([summary]) or why it failed ([reason]).
 */
data class SourceRef(
    @JvmField val ok: Boolean,
    @JvmField val atMs: Long?,
    @JvmField val summary: String?,
    @JvmField val reason: String?,
)
