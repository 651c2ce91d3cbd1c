/*
 * Unchecked CancellationException subclass that only passes its message to the superclass.
 */
package app.chat;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {
    public TaskCancelledException(String str) {
        super(str);
    }
}
