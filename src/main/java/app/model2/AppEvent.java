/*
 * Abstract base for app events; every subclass shares one EventParser, Companion.
 */
package app.model2;

public abstract class AppEvent {
    public static final EventParser Companion = new EventParser();
}
