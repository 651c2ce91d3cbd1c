/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package app.ui;

public interface ContentMarker {
}
