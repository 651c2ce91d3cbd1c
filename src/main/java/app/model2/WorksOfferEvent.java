/*
 * App event wrapping one WorksOffer. equals, hashCode and toString delegate to that offer, so
 * events with equal offers are equal.
 */
package app.model2;

import app.work.WorksOffer;

public final class WorksOfferEvent extends AppEvent {
    public final WorksOffer offer;

    public WorksOfferEvent(WorksOffer offer) {
        this.offer = offer;
    }

    public final WorksOffer getOffer() {
        return this.offer;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof WorksOfferEvent) && this.offer.equals(((WorksOfferEvent) obj).offer);
        }
        return true;
    }

    public int hashCode() {
        // Uses the offer's hash unchanged, in line with the delegated equals.
        return this.offer.hashCode();
    }

    public String toString() {
        return "WorksOfferEvent(offer=" + this.offer + ")";
    }
}
