/*
 * Marker interface with no methods, implemented by TextItem and LinkItem.
 */
package app.chat;

public interface PageItem {}
