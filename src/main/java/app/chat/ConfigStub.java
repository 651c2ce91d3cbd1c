/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.chat;

public final class ConfigStub {}
