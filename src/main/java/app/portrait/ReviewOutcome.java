/*
 * Three review results, each tied to a fixed lowercase label string.
 */
package app.portrait;

public enum ReviewOutcome {
    Correct("correct"),
    Again("again"),
    Shorter("shorter");

    public final String label;

    ReviewOutcome(String label) {
        this.label = label;
    }
}
