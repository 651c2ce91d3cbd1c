/*
 * Empty holder class; WholeDeletionStore keeps one instance as its Companion.
 */
package app.actions2;

public final class PrefsCompanion {
}
