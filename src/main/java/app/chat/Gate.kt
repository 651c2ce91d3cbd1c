package app.chat

/** The gate pages: one route whose [step] picks the page that drawItem draws. */
data class Gate(val step: GateStep) : ScreenKey

/** The step of a [Gate] page. */
sealed interface GateStep

/** The outbound rules. */
data object GateRules : GateStep

/** One connection's access, by id. */
data class GateAccess(val id: String) : GateStep

/** The search. */
data object GateSearch : GateStep

/** One participant, by id. */
data class GateParticipant(val id: String) : GateStep

/** The agent link sheet. */
data object GateAgentLink : GateStep
