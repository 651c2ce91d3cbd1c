package app.model

/** A section of a menu card (app.actions2.ScreenLambda type 9): its [title] heads the card's rows. */
data class MenuSection(val title: String)
