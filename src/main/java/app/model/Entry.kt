package app.model

/** An entry shown as a card (app.actions2.ScreenLambda type 13, Screens.entryCard); no member is read there. */
interface Entry
