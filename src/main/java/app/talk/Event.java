/*
 * An abstract base for talk events. Companion refers to the TalkEventParser.INSTANCE singleton.
 */
package app.talk;

public abstract class Event {
    public static final TalkEventParser Companion = TalkEventParser.INSTANCE;
}
