/*
 * Base for styles that apply themselves to a w_2 and tag extras with a template name. It also
 * walks an EventLogger tree depth first, recording one StackFrameKey per level on the path to a
 * target child. groups must hold an ArrayList<StackFrameKey> before containsChild or
 * addGroupIfMatch runs.
 */
package notifications

import android.os.Bundle
import com.google.firebase.messaging.w_2
import errors.ErrorUtils
import runtime.EventLogger
import runtime.LeafInfo
import runtime.LoadResult

internal abstract class NotificationStyle {
    abstract fun applyTo(extender: w_2)

    open fun addExtras(extras: Bundle) {
       extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getTemplateName());
    }

    abstract fun getTemplateName(): String?

    // Holds an ArrayList of StackFrameKey entries while a path is being collected.
    @JvmField
    var groups: Any? = null

    // Records the groups on the path down to nearestLocationInfo; returns whether it was found.
    open fun containsChild(locationId: Int, sourceInfo: EventLogger, nearestLocationInfo: Any?): Boolean {
        val children = sourceInfo.children
        // A node with no children counts as the target, so it is recorded with the caller's
        // locationId.
        if (children == null) {
            // Leaf terminal
            addGroup(locationId, sourceInfo, null)
            return true
        }
        for (child in children) {
            when (child) {
                is LeafInfo -> if (child == nearestLocationInfo) {
                    addGroup(0, sourceInfo, child)
                    return true
                }

                is EventLogger -> if (containsChild(locationId, child, nearestLocationInfo)) {
                    // Parents are added after their matching descendant, so groups fills from
                    // innermost to outermost.
                    addGroup(0, sourceInfo, child)
                    return true
                }

                else -> {
                    // Any other child type is reported and stops the search of this node's
                    // remaining children.
                    ErrorUtils.report(child, "Unexpected child source info ")
                    return false
                }
            }
        }
        return false
    }

    /**
     * Records locationId only, with null source info and offset.
     */
    open fun addGroup(locationId: Int, sourceInfo: EventLogger, nearestLocationInfo: Any?) {
        (groups as ArrayList<StackFrameKey>).add(StackFrameKey(locationId, null, null))
    }

    open fun addGroupIfMatch(locationId: Int, sourceInfo: Any?, sourceLocation: EventLogger, nearestLocationInfo: Any?) {
        if (sourceInfo == LoadResult.EMPTY) {
            addGroup(locationId, sourceLocation, null)
        }
    }
}
