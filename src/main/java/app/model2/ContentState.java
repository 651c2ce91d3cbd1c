/*
 * Marker interface for content states; it declares no members of its own.
 */
package app.model2;

public interface ContentState {
}
