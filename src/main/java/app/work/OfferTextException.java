package app.work;

/**
 * Unlike the field and state variants, carries no separate custom message.
 */
public final class OfferTextException extends OfferException {
    public OfferTextException(String errorResponse) {
        super(errorResponse);
    }
}
