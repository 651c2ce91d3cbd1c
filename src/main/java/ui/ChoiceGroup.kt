package ui

/** A group of choices picked as one (app.dispatch.ActionLambda kind 26): [name] is the key it is brought forward under ("choice:" + name). */
data class ChoiceGroup(val name: String)
