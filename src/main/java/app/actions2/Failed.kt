/*
 * A LoadResult variant holding one string code; equal codes compare equal.
 */
package app.actions2

data class Failed(@JvmField val code: String) : LoadResult()
