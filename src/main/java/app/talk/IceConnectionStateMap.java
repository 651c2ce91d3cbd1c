/*
 * Lookup from ICE connection state ordinal to a small branch number (1 to 5), used by
 * IceConnectionObserver.
 */
package app.talk;

import org.webrtc.PeerConnection;

public abstract class IceConnectionStateMap {
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        // Sized to the runtime enum, so any ordinal not set below stays 0. Each assignment is
        // guarded, so a constant missing from the runtime enum leaves its slot unset instead of
        // failing class setup.
        final int[] array = new int[PeerConnection.IceConnectionState.values().length];
        try {
            array[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            array[PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            array[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            array[PeerConnection.IceConnectionState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            array[PeerConnection.IceConnectionState.CLOSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = array;
    }
}
