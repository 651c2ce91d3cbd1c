package app.work;

/** Offer failure whose message is the custom message when one is given. */
public final class OfferStateException extends OfferException {
    public final String customMessage;

    public OfferStateException(String errorResponse, String customMessage) {
        // errorResponse is used only when customMessage is null; an empty custom message still
        // wins.
        super(customMessage != null ? customMessage : errorResponse);
        this.customMessage = customMessage;
    }
}
