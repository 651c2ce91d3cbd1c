/*
 * A cache key that carries one OwnCard and treats two keys as equal exactly when their cards are
 * equal, so hash lookups match by card value rather than by key instance.
 */
package wallet;

public final class CardAdded extends CacheKey {

    public final OwnCard card;

    public CardAdded(OwnCard card) {
        super();
        this.card = card;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this != other) {
            matched: {
                if (other instanceof CardAdded) {
                    CardAdded added = (CardAdded) other;
                    if (this.card.equals(added.card)) {
                        break matched;
                    }
                }

                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by delegating to the card, which must not be null for either
        // method to work.
        return this.card.hashCode();
    }

    @Override
    public String toString() {
        return "Added(card=" + this.card + ")";
    }
}
