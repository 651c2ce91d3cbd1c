package ui

/** A part of the app that a switch turns on or off (app.dispatch.ActionLambda kind 21 hands it to features.ToggleTask): [key] names it where its switch is kept. */
data class Feature(val key: String)
