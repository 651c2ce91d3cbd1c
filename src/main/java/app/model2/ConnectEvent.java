/*
 * App event that carries one ConnectOffer. Equality, hash code and text form all come from that
 * offer alone, so two events wrapping equal offers compare equal and share a hash bucket.
 */
package app.model2;

public final class ConnectEvent extends AppEvent {

    public final ConnectOffer offer;

    public ConnectEvent(ConnectOffer connectOffer) {
        this.offer = connectOffer;
    }

    public final ConnectOffer getOffer() {
        return this.offer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectEvent)) {
            return false;
        }
        ConnectEvent connectEvent = (ConnectEvent) obj;
        if (!this.offer.equals(connectEvent.offer)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.offer.hashCode();
    }

    public final String toString() {
        return "ConnectEvent(offer=" + this.offer + ")";
    }
}
