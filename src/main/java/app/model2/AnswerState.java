/*
 * Lists the three outcomes an answer can have: Answered, TooLate or AlreadyAnswered.
 */
package app.model2;

public enum AnswerState {
    Answered,
    TooLate,
    AlreadyAnswered,
}
