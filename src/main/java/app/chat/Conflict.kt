/*
 * Wraps the current Instructions as an event through the EventMarker interface.
 */
package app.chat

data class Conflict(val current: Instructions): EventMarker
