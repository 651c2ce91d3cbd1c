package app.message

/**
 * Where a push notification tap leads; SyncManager.fulfillMatter acts on it.
 */
abstract class Route
