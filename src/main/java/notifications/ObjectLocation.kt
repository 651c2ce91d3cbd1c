/*
 * Value type pairing an Int group with a nullable dataOffset.
 */
package notifications

internal data class ObjectLocation(val group: Int, val dataOffset: Int?)
