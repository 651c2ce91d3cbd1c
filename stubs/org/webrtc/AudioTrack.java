// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc;

/** The microphone's track; here it carries no sound. */
public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
