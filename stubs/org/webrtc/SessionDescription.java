// Stand-in for org.webrtc (the served packages carry native libraries for Android devices only, which
// don't load on the JVM): only the members the talk code calls. See stubs/README.md.
package org.webrtc;

/** An SDP offer or answer. */
public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER, ROLLBACK }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
