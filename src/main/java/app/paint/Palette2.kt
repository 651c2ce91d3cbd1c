package app.paint

import androidx.compose.ui.geometry.Offset

/**
 * The partners' glyphs: one nib stroke each, a cubic curve through four points (start, two controls, end) in the
 * 1000-unit square the default stroke is drawn in. [key] names it in a push (`stroke`) and in settings.
 */
enum class Palette2(val key: String, @JvmField val points: List<Offset>) {
    Arch("arch", listOf(Offset(380f, 700f), Offset(420f, 260f), Offset(600f, 260f), Offset(640f, 700f))),
    Fall("fall", listOf(Offset(400f, 280f), Offset(640f, 360f), Offset(360f, 600f), Offset(600f, 740f))),
    Bowl("bowl", listOf(Offset(380f, 320f), Offset(400f, 760f), Offset(620f, 760f), Offset(640f, 320f))),
    Hook("hook", listOf(Offset(600f, 280f), Offset(600f, 640f), Offset(520f, 760f), Offset(400f, 640f))),
    Wave("wave", listOf(Offset(360f, 520f), Offset(460f, 300f), Offset(560f, 740f), Offset(660f, 500f)));

    companion object
}
