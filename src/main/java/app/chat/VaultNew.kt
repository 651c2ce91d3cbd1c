/*
 * Data holder of a single kind string, usable as a YearMonthCompanion.
 */
package app.chat

data class VaultNew(val kind: String) : YearMonthCompanion
