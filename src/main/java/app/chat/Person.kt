/*
 * Wraps a single name as a value-compared Person implementing YearMonthCompanion.
 */
package app.chat

data class Person(val name: String) : YearMonthCompanion
