// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc;

/** The sound device a factory plays and records through. */
public interface AudioDeviceModule {
    void release();
}
