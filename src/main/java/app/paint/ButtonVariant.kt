package app.paint

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Path

/**
 * The app's line icons. Each is a path in a 24 x 24 box that GlyphDrawer scales to the canvas and
 * strokes (Talk, MoreHoriz, Play and Pause are filled). GlyphDrawer picks the heavier stroke by
 * ordinal, so keep the order.
 *
 * The original artwork is not in the tree; these are plain geometric stand-ins of the same idea.
 */
enum class ButtonVariant {
    ChevronRight,
    BackChevron,
    Close,
    Plus,
    Check,
    MoreHoriz,
    Share,
    ExternalOpen,
    Copy,
    Lock,
    ListDots,
    FileDoc,
    Camera,
    Tasks,
    ProgressRing,
    Talk,
    Play,
    Pause,
    Mic,
    Mute,
    Refresh,
    Watch,
    Clock,
    Bed,
    Globe,
    Scissors,
    Tablet,
    Search,
    Archive,
    Trash;

    /** A fresh path on each call, in the 24-unit icon box. */
    fun iconPath(): Path = Path().apply {
        when (this@ButtonVariant) {
            ChevronRight -> polyline(9f, 6f, 15f, 12f, 9f, 18f)
            BackChevron -> polyline(15f, 6f, 9f, 12f, 15f, 18f)
            Close -> { polyline(6f, 6f, 18f, 18f); polyline(18f, 6f, 6f, 18f) }
            Plus -> { polyline(12f, 5f, 12f, 19f); polyline(5f, 12f, 19f, 12f) }
            Check -> polyline(5f, 12.5f, 10f, 17.5f, 19f, 7f)
            MoreHoriz -> { dot(6f, 12f, 1.7f); dot(12f, 12f, 1.7f); dot(18f, 12f, 1.7f) }
            Share -> { polyline(12f, 3f, 12f, 15f); polyline(8f, 7f, 12f, 3f, 16f, 7f); polyline(7f, 11f, 5f, 11f, 5f, 21f, 19f, 21f, 19f, 11f, 17f, 11f) }
            ExternalOpen -> { polyline(14f, 4f, 20f, 4f, 20f, 10f); polyline(20f, 4f, 11f, 13f); polyline(18f, 14f, 18f, 20f, 4f, 20f, 4f, 6f, 10f, 6f) }
            Copy -> { box(8f, 8f, 20f, 20f, 2f); polyline(16f, 8f, 16f, 4f, 4f, 4f, 4f, 16f, 8f, 16f) }
            Lock -> { box(5f, 11f, 19f, 21f, 2f); moveTo(8f, 11f); lineTo(8f, 8f); arcTo(Rect(8f, 4f, 16f, 12f), 180f, 180f, false); lineTo(16f, 11f) }
            ListDots -> { for (y in listOf(7f, 12f, 17f)) { dot(5f, y, 1.1f); polyline(9f, y, 20f, y) } }
            FileDoc -> { polyline(14f, 3f, 6f, 3f, 6f, 21f, 18f, 21f, 18f, 7f, 14f, 3f, 14f, 7f, 18f, 7f); polyline(9f, 13f, 15f, 13f); polyline(9f, 17f, 15f, 17f) }
            Camera -> { polyline(3f, 8f, 8f, 8f, 9.5f, 5f, 14.5f, 5f, 16f, 8f, 21f, 8f, 21f, 19f, 3f, 19f); close(); ring(12f, 13f, 3.5f) }
            Tasks -> polyline(8.5f, 12f, 11f, 14.5f, 15.5f, 9.5f)
            ProgressRing -> arcTo(Rect(4.5f, 4.5f, 19.5f, 19.5f), -90f, 120f, true)
            Talk -> { addRoundRect(RoundRect(3f, 4f, 21f, 17f, CornerRadius(5f))); moveTo(7f, 16f); lineTo(6f, 21f); lineTo(12f, 16f); close() }
            Play -> { moveTo(8f, 5f); lineTo(19f, 12f); lineTo(8f, 19f); close() }
            Pause -> { addRect(Rect(6.5f, 5f, 10f, 19f)); addRect(Rect(14f, 5f, 17.5f, 19f)) }
            Mic -> { box(9f, 3f, 15f, 14f, 3f); moveTo(5.5f, 11f); arcTo(Rect(5.5f, 4.5f, 18.5f, 17.5f), 180f, -180f, false); polyline(12f, 17.5f, 12f, 21f) }
            Mute -> { polyline(4f, 9f, 8f, 9f, 13f, 5f, 13f, 19f, 8f, 15f, 4f, 15f); close(); polyline(16f, 9f, 21f, 15f); polyline(21f, 9f, 16f, 15f) }
            Refresh -> { arcTo(Rect(4f, 4f, 20f, 20f), -30f, -300f, true); polyline(19f, 3f, 19f, 8f, 14f, 8f) }
            Watch -> { ring(12f, 12f, 6f); polyline(12f, 9f, 12f, 12f, 14f, 13.5f); polyline(9f, 6.5f, 9.5f, 2f, 14.5f, 2f, 15f, 6.5f); polyline(9f, 17.5f, 9.5f, 22f, 14.5f, 22f, 15f, 17.5f) }
            Clock -> { ring(12f, 12f, 9f); polyline(12f, 7f, 12f, 12f, 15.5f, 14f) }
            Bed -> { polyline(3f, 6f, 3f, 19f); polyline(3f, 15f, 21f, 15f, 21f, 19f); polyline(10f, 15f, 10f, 10f, 18f, 10f, 21f, 13f, 21f, 15f); ring(6.5f, 12f, 1.8f) }
            Globe -> { ring(12f, 12f, 9f); addOval(Rect(8f, 3f, 16f, 21f)); polyline(3f, 12f, 21f, 12f) }
            Scissors -> { ring(6f, 6f, 2.5f); ring(6f, 18f, 2.5f); polyline(8f, 7.5f, 20f, 17f); polyline(8f, 16.5f, 20f, 7f) }
            Tablet -> { box(5f, 2.5f, 19f, 21.5f, 2.5f); dot(12f, 18.5f, 0.9f) }
            Search -> { ring(10.5f, 10.5f, 6.5f); polyline(15.5f, 15.5f, 20.5f, 20.5f) }
            Archive -> { box(3f, 4f, 21f, 9f, 1f); polyline(5f, 9f, 5f, 20f, 19f, 20f, 19f, 9f); polyline(10f, 13f, 14f, 13f) }
            Trash -> { polyline(4f, 7f, 20f, 7f); polyline(9f, 7f, 9f, 4f, 15f, 4f, 15f, 7f); polyline(6f, 7f, 7f, 20f, 17f, 20f, 18f, 7f) }
        }
    }
}

/** The same icons under the name some screens use. */
typealias Glyph = ButtonVariant

private fun Path.polyline(vararg xy: Float) {
    moveTo(xy[0], xy[1])
    var i = 2
    while (i + 1 < xy.size) {
        lineTo(xy[i], xy[i + 1])
        i += 2
    }
}

private fun Path.dot(x: Float, y: Float, r: Float) = addOval(Rect(Offset(x, y), r))

private fun Path.ring(x: Float, y: Float, r: Float) = addOval(Rect(Offset(x, y), r))

private fun Path.box(l: Float, t: Float, r: Float, b: Float, radius: Float) =
    addRoundRect(RoundRect(l, t, r, b, CornerRadius(radius)))
