package app.chat

import app.actions3.InboundReply
import app.model.Quote

/**
 * Immutable render model for the chat screen.
 */
data class ChatUiState(
    val bot: String,
    @JvmField val lines: List<RiverLine> = emptyList(),
    val draft: String = "",
    val draftAttachments: List<DraftAttachment> = emptyList(),
    val quote: Quote? = null,
    /** Resolved context for the quote preview. */
    val regarding: RegardingContext? = null,
    /** Status while a send is in flight. */
    @JvmField val replying: InboundReply? = null,
    /** Human-readable description of the latest reply problem. Null when healthy. */
    val replyProblem: String? = null,
    /** Typing/status indicator. Null when there's nothing to surface. */
    @JvmField val thinking: Thinking? = null,
    /** The line currently being written; null when nothing is in flight. */
    val writingLineId: String? = null,
    /** Start time in ms of the response that owns [writingLineId]. */
    val writingStartedMs: Long? = null,
    /** Older lines than the loaded ones exist. */
    @JvmField val hasEarlier: Boolean = false,
    /** Earlier lines are being loaded. */
    @JvmField val loadingEarlier: Boolean = false,
    /** The lines are still being restored. */
    @JvmField val hydrating: Boolean = false,
    /** Run to bring into view. Null when not focused. */
    val focusRun: String? = null,
    /** Counter bumped on every scroll-to-bottom request; a change asks the list to realign to the bottom. */
    val backToEndTick: Int = 0,
    /** Note shown with the draft; null when none. */
    val note: String? = null,
    /** The reply's annotation, and the one still waiting to be applied. */
    val annotation: InboundReply? = null,
    val pendingAnnotation: InboundReply? = null,
    /** The streamed item still being written and when it started; null when none. */
    val liveMessageId: String? = null,
    val liveSince: Long? = null,
    /** True while the chat is on screen. */
    val viewing: Boolean = false,
    val unreadCount: Int = 0,
    val selection: String? = null,
) {
    /**
     * One-argument form for an empty, idle screen. Every other field keeps its default. Java
     * callers also get a single-argument constructor this way, since the primary one exposes no
     * overloads for its defaults.
     */
    constructor(bot: String) : this(bot, emptyList())
}
