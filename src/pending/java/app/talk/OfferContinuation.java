package app.talk;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class OfferContinuation extends w8.c_2 {
    public PeerConnection peerConnection;
    public SessionDescription offer;
    public Object result;
    public int label;
    public final WebRtcSession owner;

    public OfferContinuation(WebRtcSession webRtcSession, w8.c_2 continuation) {
        super(continuation);
        this.owner = webRtcSession;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label, then re-enters createOffer. peerConnection and offer are
        // kept in these fields for that call.
        return this.owner.createOffer(this);
    }
}
