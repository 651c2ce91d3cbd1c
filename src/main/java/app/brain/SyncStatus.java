/*
 * Enumerates the four states a sync can be in, from idle to wiped.
 */
package app.brain;

public enum SyncStatus {
    Idle,
    Syncing,
    Offline,
    Wiped;

}
