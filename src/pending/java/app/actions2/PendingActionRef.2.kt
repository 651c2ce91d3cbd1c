// A piece of app/actions2/PendingActionRef.kt: the kind the minifier merged into it from Compose foundation's
// bring-into-view node (over foundation-internal classes). Nothing in the program builds a PendingActionRef of kind 1:
// the real library is the one copy, so it stays out of the build.
package app.actions2

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.layout.LayoutCoordinates

    constructor(node: BringIntoViewResponderNode, coordinates: LayoutCoordinates, provider: e3.h0_2) :
        this(1, node, coordinates, provider)

        } else {
            return BringIntoViewResponderNode.N0(
                service as BringIntoViewResponderNode,
                stateA as LayoutCoordinates,
                stateB as e3.h0_2,
            )
        }
