/*
 * Lists three row operations: Delete, Archive and Unpublish.
 */
package app.ui;

public enum RowAction {
    Delete,
    Archive,
    Unpublish;
}
