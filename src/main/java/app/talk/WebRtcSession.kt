/*
 * Manages one audio-only WebRTC peer connection. createOffer switches the device to communication
 * mode on the speaker, builds the factory, connection and microphone track, then suspends while
 * creating and setting the local offer. setAnswer applies the remote answer and needs createOffer
 * to have run first. pendingCall holds the current suspension so release can cancel it. Each
 * suspension also checks that peerConnection is still the same connection. release disposes
 * everything and restores the saved audio mode.
 */
package app.talk

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.audio.JavaAudioDeviceModule

class WebRtcSession(private val context: Context) {
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    private var audioSource: AudioSource? = null
    var audioTrack: AudioTrack? = null
        private set
    private val audioManager = context.applicationContext
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Captured by createOffer and restored by release. It stays MODE_NORMAL if release runs first.
     */
    private var savedAudioMode: Int = AudioManager.MODE_NORMAL
    @Volatile private var pendingCall: CancellableContinuation<*>? = null
    @JvmField var stateHandler: CallStateHandler? = null

    /**
     * Each step has its own try, so one failure cannot skip the rest. The track is disposed before
     * its source, and the connection before its factory.
     */
    fun release() {
        stateHandler = null
        // Cancelling resumes a suspended createOffer or setAnswer with a CancellationException.
        try { pendingCall?.cancel() } catch (_: Throwable) {}
        pendingCall = null
        try { audioTrack?.setEnabled(false) } catch (_: Throwable) {}
        try { audioTrack?.dispose() } catch (_: Throwable) {}
        try { audioSource?.dispose() } catch (_: Throwable) {}
        try { peerConnection?.close() } catch (_: Throwable) {}
        try { peerConnection?.dispose() } catch (_: Throwable) {}
        try { peerConnectionFactory?.dispose() } catch (_: Throwable) {}
        audioTrack = null
        audioSource = null
        peerConnection = null
        peerConnectionFactory = null
        try { audioManager.mode = savedAudioMode } catch (_: Throwable) {}
        try { audioManager.isSpeakerphoneOn = false } catch (_: Throwable) {}
    }

    /** Turns the microphone's track off ([muted]) or on again; the line stays up. */
    fun setMuted(muted: Boolean) {
        try { audioTrack?.setEnabled(!muted) } catch (_: Throwable) {}
    }

    suspend fun createOffer(): String {
        // PeerConnectionFactory.initialize runs once per process. The companion lock and the
        // volatile flag cover concurrent sessions.
        synchronized(Companion) {
            if (!initialized) {
                PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                        .setEnableInternalTracer(false)
                        .createInitializationOptions()
                )
                initialized = true
            }
        }
        // The current mode is saved before it is overridden, so release can put it back.
        savedAudioMode = audioManager.mode
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = true

        val audioDevice = JavaAudioDeviceModule.builder(context.applicationContext)
            .setUseHardwareAcousticEchoCanceler(true)
            .setUseHardwareNoiseSuppressor(true)
            .createAudioDeviceModule()
        val localFactory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(audioDevice)
            .createPeerConnectionFactory()
        audioDevice.release()
        peerConnectionFactory = localFactory

        // No ICE servers are configured.
        val rtcConfig = PeerConnection.RTCConfiguration(emptyList<PeerConnection.IceServer>()).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
        // A null connection throws IllegalStateException and stops the offer.
        val conn = localFactory.createPeerConnection(rtcConfig, IceConnectionObserver(this))
            ?: error("Failed to create PeerConnection")
        peerConnection = conn

        val audioConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
        }
        val source = localFactory.createAudioSource(audioConstraints)
        val track = localFactory.createAudioTrack("mono_audio", source).apply {
            setEnabled(true)
        }
        audioSource = source
        audioTrack = track
        conn.addTrack(track, listOf("mono_stream"))

        val sdpConstraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"))
        }

        // pendingCall is set before the WebRTC call starts. The identity check cancels at once if
        // release already replaced peerConnection.
        val offer = suspendCancellableCoroutine<SessionDescription> { cont ->
            pendingCall = cont
            if (peerConnection !== conn) cont.cancel() else conn.createOffer(SdpObserver2(cont, 1), sdpConstraints)
        }
        suspendCancellableCoroutine<Unit> { cont ->
            pendingCall = cont
            if (peerConnection !== conn) cont.cancel() else conn.setLocalDescription(SdpObserver2(cont, 0), offer)
        }
        // Cleared once both steps finish, so release has nothing left to cancel.
        pendingCall = null
        // The description actually applied is preferred; the created offer is the fallback.
        return conn.localDescription?.description ?: offer.description
    }

    suspend fun setAnswer(s: String) = run {
        // Without a prior createOffer this throws IllegalStateException.
        val conn = peerConnection ?: error("PeerConnection not initialized")
        val answer = SessionDescription(SessionDescription.Type.ANSWER, s)
        suspendCancellableCoroutine<Unit> { cont ->
            pendingCall = cont
            if (peerConnection !== conn) cont.cancel() else conn.setRemoteDescription(SdpObserver2(cont, 2), answer)
        }
        pendingCall = null
    }

    companion object {
        /**
         * Shared by all instances, so initialization happens only once.
         */
        @Volatile private var initialized = false
    }
}
