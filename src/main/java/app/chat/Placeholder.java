/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package app.chat;

public final class Placeholder {
}
