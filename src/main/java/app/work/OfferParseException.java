package app.work;

/**
 * Unlike the field and state variants, carries no separate custom message.
 */
public final class OfferParseException extends OfferException {
    public OfferParseException(String errorResponse) {
        super(errorResponse);
    }
}
