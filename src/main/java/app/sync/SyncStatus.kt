package app.sync

/**
 * Where the sync on request stands ([BookSync.status]; app.actions.ActionLambda's kind 3 reads it): [Idle] or [Failed]
 * may start one; [Pending] is asked for, [Connecting] and [Syncing] are under way.
 */
sealed interface SyncStatus

data object Idle : SyncStatus

data object Pending : SyncStatus

data object Connecting : SyncStatus

data object Syncing : SyncStatus

/** The last sync didn't go through: signed out or offline. */
data object Failed : SyncStatus
