package app.connection

/**
 * A group of Android permissions as a settings row shows it (app.actions.ActionLambda's kind 17): [key] names it
 * ("notifications" opens the app's notification settings), [mode] is what its row offers, and [permissions] are the
 * ones a TurnOn asks for.
 */
class PermissionGroup(val key: String, val mode: PermissionOption, val permissions: List<String>)
