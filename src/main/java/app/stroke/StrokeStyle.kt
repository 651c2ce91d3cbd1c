package app.stroke

/** A pen's line as a drawing page keeps it: its width in pixels and its packed color. */
class StrokeStyle(@JvmField val width: Float, @JvmField val color: Long)
