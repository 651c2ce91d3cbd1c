/*
 * Six named reader states with no fields or behaviour beyond enum defaults.
 */
package wallet;

public enum ReaderState {

    Connected,
    Declined,
    Failed,
    NotReady,
    Cancelled,
    Region;
}
