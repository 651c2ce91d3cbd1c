/*
 * Marker interface with no methods, giving types a common supertype.
 */
package app.chat;

public interface PageMarker {}
