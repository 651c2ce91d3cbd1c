package app.model

/** An action offered to the owner, by id and label. */
data class Action(val id: String, val label: String)
