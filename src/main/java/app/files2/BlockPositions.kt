package app.files2

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

/** A markdown page's block positions as its blocks are laid out: block index to its top in the page. */
class BlockPositions(private val positions: SnapshotStateMap<Int, Float>) : (Int, LayoutCoordinates) -> Unit {
    override fun invoke(index: Int, coordinates: LayoutCoordinates) {
        positions[index] = coordinates.positionInParent().y
    }
}
