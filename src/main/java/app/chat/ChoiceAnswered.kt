/*
 * Pairs a chosen Choice with the run id it answers, which may be null.
 */
package app.chat

data class ChoiceAnswered(val choice: Choice, val runId: String?)
