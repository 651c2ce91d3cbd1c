/*
 * Wraps one id string and implements the YearMonthCompanion interface.
 */
package app.chat

data class Schedule(val id: String) : YearMonthCompanion
