/*
 * Data key of a group key, optional source info and offset; toString labels it
 * ComposeStackTraceFrame.
 */
package notifications

import app.files3.LongSparseCleaner

internal data class StackFrameKey(
    val groupKey: Int,
    val sourceInfo: LongSparseCleaner?,
    val groupOffset: Int?
) {
    override fun toString(): String =
        "ComposeStackTraceFrame(groupKey=$groupKey, sourceInfo=$sourceInfo, groupOffset=$groupOffset)"
}
