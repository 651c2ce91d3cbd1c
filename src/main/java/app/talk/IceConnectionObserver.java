/*
 * Reacts only to ICE connection state changes of a WebRTC peer connection and turns them into
 * call-state events for the session's handler; every other callback does nothing. States are
 * looked up through IceConnectionStateMap. CONNECTED and COMPLETED report a steady link and then
 * Connected, DISCONNECTED reports an unsteady link, and FAILED and CLOSED report Closed.
 */
package app.talk;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public final class IceConnectionObserver implements PeerConnection.Observer {
    /**
     * Read on each event for its stateHandler, so a handler replaced later is used from then on.
     */
    public final WebRtcSession session;

    public IceConnectionObserver(WebRtcSession session) {
        this.session = session;
    }

    @Override
    public final void onAddStream(MediaStream mediaStream) {
    }

    @Override
    public final void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreamArr) {
    }

    @Override
    public final void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public final void onIceCandidate(IceCandidate iceCandidate) {
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] iceCandidateArr) {
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        // Null maps to -1 and a state missing from the map reads as 0; neither matches a branch,
        // so no event is sent.
        int index;
        if (state == null) {
            index = -1;
        } else {
            index = IceConnectionStateMap.$SwitchMap$org$webrtc$PeerConnection$IceConnectionState[state.ordinal()];
        }
        WebRtcSession session = this.session;
        if (index == 1 || index == 2) {
            CallStateHandler listener = session.stateHandler;
            if (listener != null) {
                listener.invoke(new Unsteady(false));
            }
            // The handler is read again, so if the first call clears it, Connected is not sent.
            CallStateHandler current = session.stateHandler;
            if (current != null) {
                current.invoke(Connected.INSTANCE);
            }
        } else if (index == 3) {
            CallStateHandler listener = session.stateHandler;
            if (listener != null) {
                listener.invoke(new Unsteady(true));
            }
        } else if (index == 4 || index == 5) {
            CallStateHandler listener = session.stateHandler;
            if (listener != null) {
                listener.invoke(Closed.INSTANCE);
            }
        }
    }

    @Override
    public final void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
    }

    @Override
    public final void onRemoveStream(MediaStream mediaStream) {
    }

    @Override
    public final void onRenegotiationNeeded() {
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState signalingState) {
    }
}
