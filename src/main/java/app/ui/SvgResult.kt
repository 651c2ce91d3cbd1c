package app.ui

/** An SVG block of a note or a message: its source text, which the block draws as a picture. */
data class SvgResult(@JvmField val svg: String)
