/*
 * Empty final class with no fields, methods or state.
 */
package app.chat;

public final class PageEmpty {}
