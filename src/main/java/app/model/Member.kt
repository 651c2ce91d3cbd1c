package app.model

/** A member in a members list (app.actions2.ScreenLambda type 8): its [name] heads its row. */
data class Member(val name: String)
