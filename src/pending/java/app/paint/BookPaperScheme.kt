package app.paint

import app.path.s_2
import app.path.x_2

/**
 * Equality covers the four constructor values. Every color is recomputed on each access.
 */
class BookPaperScheme(
  private val kind: PaperKind,
  private val isDark: Boolean,
  private val palette: Palette,
  private val increasedContrast: Boolean = false,
) {
  /**
   * Graphite pages get a 28 inset; every other kind gets 24.
   */
  val effectivePageInset: Float
    get() = if (kind == PaperKind.Graphite) 28f else 24f

  fun colorFor(w: PaperType): Long = paletteFor(w).toColorLong()

  fun paletteFor(w: PaperType): Rgba =
    when {
      // With increased contrast, Faint is drawn in the wet color.
      increasedContrast && w == PaperType.Faint -> palette.wet
      else ->
        when (w) {
          PaperType.Paper -> palette.paper
          PaperType.Sheet -> palette.sheet
          PaperType.Surface -> palette.surface
          PaperType.Faint -> palette.faint
          PaperType.Wet -> palette.wet
          PaperType.Ink2 -> palette.ink2
          PaperType.Ink -> palette.ink
          PaperType.Rule -> palette.rule
          PaperType.Rule2 -> palette.rule2
          PaperType.Scrim -> palette.scrim
        }
    }

  val sheetColor: Long
    get() = paletteFor(PaperType.Sheet).toColorLong()

  /**
   * Accent, error, success, contrast and muted depend only on isDark, not on kind or palette.
   */
  val accentColor: Long
    get() = x_2.d(if (isDark) 0xFFD6A65C else 0xFFA9742A)

  val errorColor: Long
    get() = x_2.d(if (isDark) 0xFFE36B58 else 0xFFB2412E)

  val successColor: Long
    get() = x_2.d(if (isDark) 0xFF8EA68A else 0xFF52634F)

  val contrastColor: Long
    get() = x_2.d(if (isDark) 0xFFECEAE5 else 0xFF1D1D1F)

  val hoverColor: Long
    get() = if (isDark) s_2.c(s_2.d, 0.09f) else s_2.g

  val surfaceColor: Long
    get() = if (isDark) s_2.c(x_2.d(0xFF242421), 0.91f) else s_2.c(s_2.d, 0.92f)

  val dividerColor: Long
    get() = if (isDark) s_2.c(s_2.d, 0.11f) else s_2.c(x_2.d(0xFF171614), 0.08f)

  val highlightColor: Long
    get() = s_2.c(s_2.d, if (isDark) 0.16f else 0.9f)

  val mutedColor: Long
    get() = x_2.d(if (isDark) 0xFF6F6A61 else 0xFFA1A1A6)

  val pressedColor: Long
    get() = if (isDark) s_2.c(s_2.d, 0.08f) else s_2.c(s_2.b, 0.075f)

  /**
   * In light mode the outline derives from the palette's ink color.
   */
  val outlineColor: Long
    get() = s_2.c(if (isDark) s_2.d else paletteFor(PaperType.Ink).toColorLong(), 0.13f)

  fun getKind(): PaperKind = kind

  fun getDark(): Boolean = isDark

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BookPaperScheme) return false
    return kind == other.kind &&
      isDark == other.isDark &&
      palette == other.palette &&
      increasedContrast == other.increasedContrast
  }

  override fun hashCode(): Int {
    var result = kind.hashCode()
    result = 31 * result + isDark.hashCode()
    result = 31 * result + palette.hashCode()
    result = 31 * result + increasedContrast.hashCode()
    // The always-null page inset adds nothing but its factor.
    return 31 * result
  }

  override fun toString(): String =
    "BookPaper(kind=$kind, isDark=$isDark, palette=$palette, increasedContrast=$increasedContrast, pageInset=null)"

  companion object {
    /**
     * Light Paper scheme with normal contrast.
     */
    val DEFAULT = BookPaperScheme(PaperKind.Paper, false, Palette.lightPalette)
  }
}
