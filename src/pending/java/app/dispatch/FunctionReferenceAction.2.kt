/*
 * Runs one of several internal callbacks on receiver, chosen by kind; each branch casts receiver
 * to its own type. Kind 5 hands focus states to pending nodes. With no active node, every pending
 * element gets Inactive. With an attached active node, ancestors found in pendingEvents get
 * activeState or ActiveParent, and the rest get Inactive. Either way the pending sets are then
 * passed to b() and manager.e is reset.
 */
package app.dispatch

import android.os.Build
import android.view.View

// The rest of FunctionReferenceAction (src/main/java/app/dispatch/FunctionReferenceAction.kt): Compose's own focus and
// content-capture internals under obfuscated names (c0.g0_2, i3.a_2, p1.j_2, n1.d_2, l2.*, e3.*, g2.o_2, u0.j0_2) that
// have no known library names and no file builds.
/** Kind: 1, 2 = c0.g0_2.e; 3 = content capture session of a view;
 * 4 = n1.d_2.O; 5 = hand Inactive/ActiveParent states to pending nodes; else = l2.a0_2.V0. */
class FunctionReferenceAction(private val kind: Int, private val receiver: Any?) {
    operator fun invoke(): Any? = when (kind) {
        1, 2 -> { (receiver as c0.g0_2).e(); Unit }
        // On SDK 30 and up the view first goes to i3.a_2.g; a null content capture session skips
        // p1.j_2.
        3 -> (receiver as View).let { view ->
                 if (Build.VERSION.SDK_INT >= 30) i3.a_2.g(view)
                 view.getContentCaptureSession()?.let { p1.j_2(it, view) }
             }
        4 -> (receiver as n1.d_2).O()
        5 -> {
            val manager = receiver as l2.i_2
            val pendingTargets = manager.c
            val pendingEvents = manager.d
            val owner = manager.a
            val active = owner.f()
            val inactive = l2.y_2.Inactive
            // No active node means no ancestor walk, so each pending element is set to Inactive.
            if (active == null) {
                // Scan the occupied slots of the pending set, eight per metadata word.
                val elements = pendingEvents.b
                val metadata = pendingEvents.a
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // Words that fail this mask test are skipped without reading their slots.
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // Count is 8 for every word before the last and 7 for the last; with
                            // lastIndex 2, groups 0 and 1 scan 8 slots and group 2 scans 7.
                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until count) {
                                // A low byte under 128 counts as a filled slot, whose element sits
                                // at group*8+slot, e.g. group 2 slot 3 is element 19.
                                if ((slots and 0xffL) < 128L) {
                                    (elements[(group shl 3) + slot] as l2.g_2).o(inactive)
                                }
                                // Shifting by 8 brings the next slot's byte into the low position.
                                slots = slots shr 8
                            }
                            if (count != 8) break
                        }
                        if (group == lastIndex) break
                        group++
                    }
                }
            } else if (active.v) {
                if (pendingTargets.c(active)) active.T0()
                val activeState = active.S0()
                // The check comes before the walk, which starts from active.i.
                if (!active.i.v) b3.a_2.b("visitAncestors called on an unattached node")
                var node: g2.o_2? = active.i
                var layoutNode: e3.i0_2? = e3.m_2.v(active)
                var focusTargets = 0
                // Walk the ancestors; only the nearest target passes its own state on.
                while (layoutNode != null) {
                    // Only layout nodes whose O.g has a 0x1400 bit set are walked node by node.
                    if (((layoutNode.O.g as g2.o_2).l and 0x1400) != 0) {
                        while (node != null) {
                            val kindSet = node.k
                            if ((kindSet and 0x1400) != 0) {
                                if ((kindSet and 0x400) != 0) focusTargets++
                                if (node is l2.g_2 && pendingEvents.c(node)) {
                                    // focusTargets counts 0x400 nodes seen so far, so the first
                                    // one met gets activeState and any above it get ActiveParent,
                                    // e.g. a second target sees 2.
                                    if (focusTargets <= 1) node.o(activeState) else node.o(l2.y_2.ActiveParent)
                                    // Each matched node is passed to l() as soon as it has its
                                    // state.
                                    pendingEvents.l(node)
                                }
                            }
                            node = node.m
                        }
                    }
                    layoutNode = layoutNode.v()
                    // Each step up restarts the node chain at the parent's O.f.
                    node = layoutNode?.O?.f as e3.b2_2?
                }
                // Whatever is still pending is not an ancestor and becomes inactive.
                val elements = pendingEvents.b
                val metadata = pendingEvents.a
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until count) {
                                if ((slots and 0xffL) < 128L) {
                                    (elements[(group shl 3) + slot] as l2.g_2).o(inactive)
                                }
                                slots = slots shr 8
                            }
                            if (count != 8) break
                        }
                        if (group == lastIndex) break
                        group++
                    }
                }
            }
            // owner.c() runs when there is no active node or owner.c's state is Inactive.
            if (owner.f() == null || owner.c.S0() == inactive) owner.c()
            pendingTargets.b()
            pendingEvents.b()
            // Reset only after both pending sets have been handled.
            manager.e = false
            Unit
        }
        else -> l2.a0_2.V0((receiver as u0.j0_2).D)
    }
}
