/*
 * Data holder for an id, usable wherever a YearMonthCompanion is expected.
 */
package app.chat

data class Original(val id: String) : YearMonthCompanion
