package app.paint

import androidx.compose.ui.graphics.Color

/**
 * Equality covers the four constructor values. Every color is recomputed on each access.
 */
class BookPaperScheme(
  private val kind: PaperKind,
  @JvmField val isDark: Boolean,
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

  /** The role's colour as Compose's Color. */
  fun color(w: PaperType): Color = Color(colorFor(w).toULong())

  fun swatch(w: PaperType): Rgba = paletteFor(w)

  val sheetColor: Long
    get() = paletteFor(PaperType.Sheet).toColorLong()

  /**
   * Accent, error, success, contrast and muted depend only on isDark, not on kind or palette.
   */
  val accentColor: Long
    get() = argb(if (isDark) 0xFFD6A65C else 0xFFA9742A)

  val errorColor: Long
    get() = argb(if (isDark) 0xFFE36B58 else 0xFFB2412E)

  /** The accent and the warning (error) colours as Compose's Color, for the shop's cards. */
  val accent: Color get() = Color(accentColor.toULong())
  val warn: Color get() = Color(errorColor.toULong())

  /**
   * The crew row's status dots (ShortcutHelper.crewStatusRow): [shadow] is the quiet muted ink of a member at
   * work, [highlight] the warning colour of one that raised an alert ([highlightColor] is a near-white sheen,
   * which would not show as a dot on paper).
   */
  val shadow: Color get() = Color(mutedColor.toULong())
  val highlight: Color get() = warn

  val successColor: Long
    get() = argb(if (isDark) 0xFF8EA68A else 0xFF52634F)

  val contrastColor: Long
    get() = argb(if (isDark) 0xFFECEAE5 else 0xFF1D1D1F)

  val hoverColor: Long
    get() = if (isDark) alpha(WHITE, 0.09f) else TRANSPARENT

  val surfaceColor: Long
    get() = if (isDark) alpha(argb(0xFF242421), 0.91f) else alpha(WHITE, 0.92f)

  val dividerColor: Long
    get() = if (isDark) alpha(WHITE, 0.11f) else alpha(argb(0xFF171614), 0.08f)

  /** The hairline round a sheet on dark paper (ScreenRenderer kind 4): the dark divider's white. */
  fun darkBorder(): Long = alpha(WHITE, 0.11f)

  /** The hairline round a sheet on light paper: the light divider's ink. */
  fun lightBorder(): Long = alpha(argb(0xFF171614), 0.08f)

  /** The side margin of a full-screen sheet in dp (ScreenRenderer kind 9), as its top and bottom (20). */
  fun insets(): Float = 20f

  val highlightColor: Long
    get() = alpha(WHITE, if (isDark) 0.16f else 0.9f)

  val mutedColor: Long
    get() = argb(if (isDark) 0xFF6F6A61 else 0xFFA1A1A6)

  val pressedColor: Long
    get() = if (isDark) alpha(WHITE, 0.08f) else alpha(BLACK, 0.075f)

  /**
   * In light mode the outline derives from the palette's ink color.
   */
  val outlineColor: Long
    get() = alpha(if (isDark) WHITE else paletteFor(PaperType.Ink).toColorLong(), 0.13f)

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

// Colours travel as the packed long of Compose's Color, as the callers read them.
private fun argb(v: Long): Long = Color(v).value.toLong()

private fun alpha(c: Long, a: Float): Long = Color(c.toULong()).copy(alpha = a).value.toLong()

private val WHITE: Long = Color.White.value.toLong()
private val BLACK: Long = Color.Black.value.toLong()
private val TRANSPARENT: Long = Color.Transparent.value.toLong()
