/*
 * Coroutine state for WebRtcSession.createOffer. It has fields for a PeerConnection and a
 * SessionDescription, and on resume it stores the result, sets the sign bit of label and calls
 * createOffer again with itself as the only argument.
 */
package app.talk;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OfferContinuation extends ContinuationImpl {
    public PeerConnection peerConnection;
    public SessionDescription offer;
    public Object result;
    /**
     * Its sign bit is set on each resume. The remaining bits are left as they were.
     */
    public int label;
    public final WebRtcSession owner;

    public OfferContinuation(WebRtcSession webRtcSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = webRtcSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createOffer(this);
    }
}
