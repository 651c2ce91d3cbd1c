/*
 * Final class with no members beyond the implicit no-argument constructor.
 */
package app.chat;

public final class HelperHolder {
}
