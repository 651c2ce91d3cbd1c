/*
 * Wraps one slug string and implements the YearMonthCompanion interface.
 */
package app.chat

data class SelfPage(val slug: String) : YearMonthCompanion
