package app.paint

/** Stroke widths in dp as Java screens read them: [hairline] is the kit's hairline outline ([Borders.width]). */
object Strokes {
    @JvmField val hairline: Float = Borders.width.value
}
