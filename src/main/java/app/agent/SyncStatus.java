/*
 * Four status values whose ordinals follow declaration order, Working first.
 */
package app.agent;

public enum SyncStatus {
    Working,
    NeedsYou,
    Waiting,
    Done;
}
