/*
 * Pointer handling driven by TurnScope snapshots. shopTurnLoop follows a type 3 or 4 press until
 * it moves past the touch slop within the timeout. If the owner is not attached, it then activates
 * the first node with kind bit 0x400 on the owner's chain or below it, and afterwards consumes
 * that pointer's pressed changes. shopTurnStep keeps a tap count and the previous change on the
 * repository between calls and sends each snapshot to finish, emitFirst or emitRetry.
 */
package app.flow

import app.tasks.ChatRepository
import app.ui.compose.GestureListener
import checks.Checks
import config.TouchConfig
import gestures.StateStore
import gestures.TapSlop
import nodechain.DelegatingNode
import nodechain.NodeChains
import nodes.Node
import pointer.KeyUtil
import pointer.PayoutState
import pointer.Snapshot
import pointer.TurnMode
import pointer.TurnScope
import targets.TraversableNode
import turns.LoadEmpty
import turns.TurnHelpers
import vectors.ItemVector

import androidx.compose.ui.graphics.Color

/**
 * Unpacks two positions stored as float bit patterns, x in the high 32 bits and y in the low 32,
 * and returns their Euclidean distance, so (0,0) and (3,4) give 5.
 */
private fun packedDistance(a: Long, b: Long): Float {
    val dx = Float.fromBits((a shr 32).toInt()) - Float.fromBits((b shr 32).toInt())
    val dy = Float.fromBits((a and 0xffffffffL).toInt()) - Float.fromBits((b and 0xffffffffL).toInt())
    return kotlin.math.sqrt(dx * dx + dy * dy)
}

suspend fun shopTurnLoop(
    scope: TurnScope,
    owner: CardRenderer,
) {
    val state = StateStore.awaitState(scope, true, TurnMode.Initial)
    if (state.type != 3 && state.type != 4) {
        return
    }

    // Position packs two float bit patterns (x high, y low); the size packs two ints the same way
    val x = Float.fromBits((state.position shr 32).toInt())
    val y = Float.fromBits((state.position and 0xffffffffL).toInt())
    // The layout size holds the width in its high 32 bits and the height in its low 32 as ints, so
    // a press at x 120 in a layout 100 wide counts as outside.
    val inside = x >= 0f && x < (scope.layout.size shr 32).toInt() &&
        y >= 0f && y < (0xffffffffL and scope.layout.size).toInt()
    val mod = if (owner.attached || inside) TurnMode.Initial else TurnMode.Main

    var event = scope.loadSnapshot(mod)
    var up: PayoutState?
    while (true) {
        up = event.changes.firstOrNull { !it.isConsumed() && KeyUtil.equal(it.id, state.id) && it.pressed }
        // A lift, a consumed change, a type 2 snapshot or an elapsed time of timeoutMillis or more
        // cancels the gesture; clearing up makes the check below return.
        if (up == null || up.uptimeMillis - state.uptimeMillis >= scope.settings.timeoutMillis || event.type == 2) {
            up = null
            break
        }
        // Leaving the loop with up still set needs the pointer to move farther than touchSlop from
        // where it was pressed.
        if (packedDistance(up.position, state.position) > scope.settings.touchSlop) {
            break
        }
        event = scope.loadSnapshot(mod)
    }
    if (up == null) {
        return
    }

    // Activation runs only for an unattached owner; an attached owner goes straight to
    // childAssist.
    if (!owner.attached) {
        // Activate the first node carrying kind bit 0x400: first on this node and its delegates
        var node: Node? = owner.pointer
        // pending stacks the nodes still to try when a delegate chain holds two or more nodes with
        // bit 0x400.
        var pending: ItemVector? = null
        while (true) {
            if (node == null) {
                // Nothing on the node itself: search its children depth-first
                if (!owner.pointer.isAttached) {
                    Checks.illegalState("visitChildren called on an unattached node")
                }
                // Removing from the end of branches makes the search depth-first, with the subtree
                // pushed last explored first.
                val branches = ItemVector(arrayOfNulls<Node>(16))
                val start = owner.pointer
                val child = start.child
                if (child == null) {
                    NodeChains.pushChildren(branches, start)
                } else {
                    branches.add(child)
                }
                branch@ while (branches.size != 0) {
                    val removed = branches.removeAt(branches.size - 1) as Node
                    // Without bit 0x400 in aggregateKinds, nothing in this chain carries the bit,
                    // so only its children are queued.
                    if ((removed.aggregateKinds and 0x400) == 0) {
                        NodeChains.pushChildren(branches, removed)
                        continue
                    }
                    var current: Node? = removed
                    while (current != null) {
                        if ((current.kinds and 0x400) != 0) {
                            var found: ItemVector? = null
                            while (current != null) {
                                if (current is TraversableNode) {
                                    TraversableNode.activate(current)
                                    break@branch
                                }
                                // This expands delegates the same way as on the owner's own chain
                                // below.
                                if ((current.kinds and 0x400) != 0 && current is DelegatingNode) {
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kinds and 0x400) != 0) {
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (found == null) {
                                                    found = ItemVector(arrayOfNulls<Node>(16))
                                                }
                                                if (current != null) {
                                                    found.add(current)
                                                    current = null
                                                }
                                                found.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // The inner loop ends once pop returns null.
                                current = NodeChains.pop(found)
                            }
                            // When a matching chain runs out without an activation, the search
                            // moves to the next stacked branch and does not queue this node's
                            // children.
                            continue@branch
                        }
                        current = current.child
                    }
                }
                // The child search ends the outer loop whether or not a node was activated.
                break
            }
            if (node is TraversableNode) {
                TraversableNode.activate(node)
                break
            }
            // Each delegate with bit 0x400 is counted. If exactly one matches, node becomes that
            // delegate. If delegates A and B both match, node first moves to A, then A and B are
            // pushed onto pending and node is cleared.
            if ((node.kinds and 0x400) != 0 && node is DelegatingNode) {
                var delegate = node.delegate
                var count = 0
                while (delegate != null) {
                    if ((delegate.kinds and 0x400) != 0) {
                        if (++count == 1) {
                            node = delegate
                        } else {
                            if (pending == null) {
                                pending = ItemVector(arrayOfNulls<Node>(16))
                            }
                            if (node != null) {
                                pending.add(node)
                                node = null
                            }
                            pending.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (count == 1) {
                    continue
                }
            }
            // Zero or several matching delegates, or a node that does not delegate, lead to the
            // next pending node; null here switches to the child search.
            node = NodeChains.pop(pending)
        }
    }
    owner.childAssist()
    // The change that crossed the slop is consumed only after childAssist has run.
    up.consume()

    // Every later unconsumed pressed change with the same id is consumed, in Initial mode, until a
    // snapshot has none.
    var last = scope.loadSnapshot(TurnMode.Initial)
    var next: PayoutState? = last.changes.firstOrNull { !it.isConsumed() && KeyUtil.equal(it.id, state.id) && it.pressed }
    while (next != null) {
        next.consume()
        last = scope.loadSnapshot(TurnMode.Initial)
        next = last.changes.firstOrNull { !it.isConsumed() && KeyUtil.equal(it.id, state.id) && it.pressed }
    }
}

suspend fun shopTurnStep(
    r: ChatRepository,
    scope: TurnScope,
    extra: LoadEmpty,
    tier: GestureListener,
) {
    // event.changes[0] below needs at least one change, and an empty list throws.
    val event: Snapshot = TurnHelpers.fetchSnapshot(scope)
    // r.holder must be a TouchConfig or null; config!! also needs it to be non-null whenever
    // r.previous is set.
    val config = r.holder as TouchConfig?
    val previous = r.previous as PayoutState?
    val current = event.changes[0]
    // Count consecutive taps that come quickly enough and close enough to the previous one
    if (previous != null && current.uptimeMillis - previous.uptimeMillis < config!!.tapTimeoutMillis()) {
        // The slop depends on the previous change's pointer type. With a 300 ms timeout and an 8
        // px slop, taps 150 ms and 3 px apart raise count from 1 to 2, while taps 20 px apart
        // reset it to 1.
        val slop = TapSlop.forPointerType(config, previous.type)
        if (packedDistance(previous.position, current.position) < slop) {
            r.count++
        } else {
            r.count = 1
        }
    } else {
        r.count = 1
    }
    r.previous = current
    val ready = TurnHelpers.isReady(event)
    // Finishing needs a ready snapshot, one of the 0x21 button bits and no consumed change, and it
    // returns before any emit; a ready snapshot that fails this test emits nothing.
    if (ready && (event.buttons and 0x21) != 0 && event.changes.none { it.isConsumed() }) {
        TurnHelpers.finish(scope, extra, r, event)
        return
    }
    if (!ready) {
        val count = r.count
        // A count of 1 emits the first event; any higher count goes to emitRetry along with that
        // count.
        if (count == 1) {
            TurnHelpers.emitFirst(scope, tier, event)
            return
        }
        TurnHelpers.emitRetry(scope, tier, event, count)
    }
}
