// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc;

/** Named by PeerConnection's callbacks and calls; the stand-in has none to give. */
public class DataChannel {}
