/*
 * Abstract source exposing a timestamp, a name and a string acceptance check.
 */
package app.ui;

public abstract class TimedSource {
    public abstract long getTimestamp();
    public abstract String getName();

    public abstract boolean accepts(String str);
}
