/*
 * Turns an account-deletion error code into the sentence shown to the user. The code must match a
 * case exactly, including letter case, and any other code gets a generic try-again-later message.
 */
package app.actions2;

public final class AccountDeleteMessages {
    /**
     * A null code throws NullPointerException, because a switch on a String calls its hashCode
     * first. An empty or unknown code returns the default text.
     */
    public static String deleteErrorMessage(String str) {
        switch (str) {
            case "AUTH_CANCELLED":
                return "You stopped before confirming. Nothing was deleted.";
            case "NETWORK":
                return "I can't reach the cloud. Nothing was deleted; try again once you're online.";
            case "OPERATION_NOT_BEGUN":
                return "The deletion never started. Your account is still here.";
            case "OPERATION_NOT_FOUND":
                return "I can't find this deletion anymore. If the account is still there, signing in again will show it.";
            case "ACCOUNT_DELETE_PROVIDER_PROOF_REQUIRED":
                return "I still need you to confirm it's you. Nothing was deleted; press Delete again.";
            case "ACCOUNT_DELETE_PROVIDER_MISMATCH":
                return "That isn't the account you sign in with here. Nothing was deleted.";
            case "ACCOUNT_DELETE_OTHER_PRODUCT_ACTION_REQUIRED":
                return "This sign-in is also your Brightwell account, so the whole account can't be deleted right now. Nothing was deleted.";
            case "ACCOUNT_DELETE_ACCOUNT_CHANGED":
                return "Your account changed just now. Nothing was deleted; press Delete again.";
            case "WHOLE_ACCOUNT_NOT_AVAILABLE_YET":
                return "Deleting the whole account isn't ready yet. Nothing was deleted. You can delete Mono only for now.";
            // Reached for every code not listed above, such as a lower-case network.
            default:
                return "The whole account can't be deleted right now. Nothing was deleted; try again later.";
        }
    }
}
