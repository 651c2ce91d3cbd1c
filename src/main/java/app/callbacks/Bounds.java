/*
 * Holds two mutable integer states, one marking a start and one an end.
 */
package app.callbacks;

import androidx.compose.runtime.MutableIntState;

public final class Bounds {
    public MutableIntState end;
    public MutableIntState start;
}
