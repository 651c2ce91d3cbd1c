package app.tasks

/** What a drop on an item board does (app.actions2.SwitchingLambda's choice 3 passes kind 0). */
class ItemAction(val kind: Int)
