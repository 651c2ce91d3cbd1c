// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc;

/** The microphone as a source; here it captures nothing. */
public class AudioSource {
    public void dispose() {}
}
