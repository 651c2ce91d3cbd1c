package app.work;

/** Base class for offer failures. */
public abstract class OfferException extends Exception {
    /**
     * Extends Exception, so subclasses are checked and must be caught or declared, as
     * ApiUploadMediaContinuation.m declares them.
     */
    public OfferException(String errorResponse) {
        super(errorResponse);
    }
}
