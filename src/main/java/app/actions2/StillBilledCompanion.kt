package app.actions2

/** StillBilled's companion (it has no members of its own). */
class StillBilledCompanion
