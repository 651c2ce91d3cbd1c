package app.model2

/** A matter's step as a turn streams it (`step`): its matter, and the step's line, state and hand when given. */
data class StepEvent(val matterId: String, val line: String?, val state: String?, val hand: String?) : AppEvent()
