/*
 * Checked exception whose message is always CHOICE_CLOSED, carrying the given Choice in a public
 * field.
 */
package app.chat;

public final class ChoiceClosedException extends Exception {
    public final Choice choice;

    public ChoiceClosedException(Choice choice) {
        super("CHOICE_CLOSED");
        this.choice = choice;
    }
}
