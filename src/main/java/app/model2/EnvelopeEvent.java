/*
 * App event wrapping one signed envelope. equals, hashCode and toString all delegate to it, so
 * events with equal envelopes are equal.
 */
package app.model2;

public final class EnvelopeEvent extends AppEvent {
    public final EnvelopeSigned envelope;

    public EnvelopeEvent(EnvelopeSigned envelope) {
        this.envelope = envelope;
    }

    public final EnvelopeSigned getEnvelope() {
        return this.envelope;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof EnvelopeEvent) && this.envelope.equals(((EnvelopeEvent) obj).envelope);
        }
        return true;
    }

    public int hashCode() {
        // Uses the envelope's hash unchanged, in line with the delegated equals.
        return this.envelope.hashCode();
    }

    public String toString() {
        return "EnvelopeEvent(envelope=" + this.envelope + ")";
    }
}
