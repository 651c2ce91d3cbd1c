/*
 * Holds two action buffers. dispatch adds Actions.DEFAULT to the primary buffer only and leaves
 * the secondary buffer untouched.
 */
package app.state;

import app.actions.Actions;
import app.buffer.ActionBuffer;

public final class StateHolder {
    public final ActionBuffer primary = new ActionBuffer();
    public final ActionBuffer secondary = new ActionBuffer();

    public final void dispatch() {
        this.primary.add(Actions.DEFAULT);
    }
}
