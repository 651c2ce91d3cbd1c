/*
 * App event wrapping one VaultOffer. Equality and hash code come from the offer alone, so events
 * holding equal offers compare equal, and toString shows it inside VaultOfferEvent(offer=...).
 */
package app.model2;

public final class VaultOfferEvent extends AppEvent {

    public final VaultOffer offer;

    public VaultOfferEvent(VaultOffer vaultOffer) {
        this.offer = vaultOffer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VaultOfferEvent)) {
            return false;
        }
        VaultOfferEvent vaultOfferEvent = (VaultOfferEvent) obj;
        if (!this.offer.equals(vaultOfferEvent.offer)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.offer.hashCode();
    }

    public final String toString() {
        return "VaultOfferEvent(offer=" + this.offer + ")";
    }
}
