package app.paint

/**
 * One of the app's text tokens: a face (voice, weight, italic, small caps, monospace), a size and
 * line height in sp, and letter spacing in em. It carries no colour; a [PaperType] picks the ink
 * when the text is drawn (see `AgentLinkSheet.resolveStyle`).
 *
 * The scale is the one the type catalogue shows (`ContractPreviews`): D1–D4 in the Date voice, W
 * the wet note, I1–I3 in the It voice, Y1–Y3 in the You voice, C the small-caps kicker and Day.
 * The other names in the companion are the names callers use for the same tokens.
 */
data class TextStyle(
    val face: FaceRequest,
    val size: Float,
    val lineHeight: Float? = null,
    val letterSpacing: Float = 0f,
    val underline: Boolean = false,
    val tabularNumbers: Boolean = false,
    val trimmed: Boolean = false,
) {
    /**
     * Java form of a defaulted constructor call: bit 2 of [mask] leaves [lineHeight] at its default,
     * the higher bits the other fields.
     */
    constructor(face: FaceRequest, size: Float, lineHeight: Float?, mask: Int) :
        this(face, size, if (mask and 4 != 0) null else lineHeight)

    fun withWeight(weight: Int): TextStyle = copy(face = FaceRequest.copy(face, null, weight, false, 13))

    fun weight(weight: Int): TextStyle = withWeight(weight)

    /** The same token in another voice, keeping its weight, slant and width. */
    fun withFont(voice: FontDesign): TextStyle = copy(face = FaceRequest.copy(face, voice, 0, false, 14))

    /** A new size; a null [lineHeight] keeps the line height in step with the size. */
    fun withSize(size: Float, lineHeight: Float?): TextStyle =
        TextStyle(face, size, lineHeight ?: this.lineHeight?.let { it * size / this.size }, letterSpacing, underline, tabularNumbers, trimmed)

    fun withFontSize(size: Float, lineHeight: Float?): TextStyle = withSize(size, lineHeight)

    fun sized(size: Float, lineHeight: Float?): TextStyle = withSize(size, lineHeight)

    fun copy(size: Float, lineHeight: Float?): TextStyle = withSize(size, lineHeight)

    fun emphasized(): TextStyle = withWeight(600)

    companion object {
        private fun face(voice: FontDesign, weight: Int = 400, italic: Boolean = false, smallCaps: Boolean = false, monospace: Boolean = false) =
            FaceRequest(voice, weight, italic, 100f, smallCaps, false, monospace)

        // The scale.
        @JvmField val D1 = TextStyle(face(FontDesign.Date), 34f, 40f, -0.01f)
        @JvmField val D2 = TextStyle(face(FontDesign.Date), 26f, 32f)
        @JvmField val D3 = TextStyle(face(FontDesign.Date), 21f, 27f)
        @JvmField val D4 = TextStyle(face(FontDesign.Date), 17f, 23f)
        @JvmField val W = TextStyle(face(FontDesign.It, italic = true), 17f, 24f)
        @JvmField val I1 = TextStyle(face(FontDesign.It), 17f, 25f)
        @JvmField val I2 = TextStyle(face(FontDesign.It), 15.5f, 22f)
        @JvmField val I3 = TextStyle(face(FontDesign.It), 14f, 20f)
        @JvmField val Y1 = TextStyle(face(FontDesign.You), 16f, 22f)
        @JvmField val Y2 = TextStyle(face(FontDesign.You, 500), 15f, 20f)
        @JvmField val Y3 = TextStyle(face(FontDesign.You), 12.5f, 17f)
        @JvmField val C = TextStyle(face(FontDesign.You, 500, smallCaps = true), 11.5f, 15f, 0.08f)
        @JvmField val Day = TextStyle(face(FontDesign.Date, italic = true), 13f, 18f)

        // Names callers use for the scale's tokens.
        @JvmField val display = D1
        @JvmField val Display = D1
        @JvmField val initial = D1
        @JvmField val headline = D2
        @JvmField val title = D3
        @JvmField val Title = D3
        @JvmField val TITLE = D3
        @JvmField val sheetTitle = D3
        @JvmField val titleSize = D3
        @JvmField val heading = D4
        @JvmField val Heading = D4
        @JvmField val HEADING = D4
        @JvmField val Lead = I1
        @JvmField val large = I1
        @JvmField val body = I2
        @JvmField val Body = I2
        @JvmField val BODY = I2
        @JvmField val bodyStyle = I2
        @JvmField val bodySize = I2
        @JvmField val defaultStyle = I2
        @JvmField val DEFAULT = I2
        @JvmField val presets = I2
        @JvmField val primary = I2
        @JvmField val A = I2
        @JvmField val small = I3
        @JvmField val lead = I1
        @JvmField val reading = I1
        @JvmField val Small = I3
        @JvmField val SmallBody = I3
        @JvmField val bodySmall = I3
        @JvmField val note = I3
        @JvmField val Note = I3
        @JvmField val notice = I3
        @JvmField val noticeSize = I3
        @JvmField val quote = W
        @JvmField val QUOTE = W
        @JvmField val speaker = W
        @JvmField val emphasis = W
        @JvmField val subtitle = Y1
        @JvmField val subheading = Y1
        @JvmField val input = Y1
        @JvmField val field = Y1
        @JvmField val s = Y1
        @JvmField val Bold = Y1.withWeight(600)
        @JvmField val label = Y2
        @JvmField val Label = Y2
        @JvmField val labelStyle = Y2
        @JvmField val button = Y2
        @JvmField val Button = Y2
        @JvmField val Toggle = Y2
        @JvmField val action = Y2
        @JvmField val rowLabel = Y2
        @JvmField val o = Y2
        @JvmField val Badge = Y2
        @JvmField val link = Y2.copy(underline = true)
        @JvmField val caption = Y3
        @JvmField val Caption = Y3
        @JvmField val item = Y1
        @JvmField val figure = D3
        @JvmField val captionStyle = Y3
        @JvmField val detail = Y3
        @JvmField val meta = Y3
        @JvmField val metaSize = Y3
        @JvmField val hint = Y3
        @JvmField val Hint = Y3
        @JvmField val secondary = Y3
        @JvmField val tertiary = Y3
        @JvmField val error = Y3
        @JvmField val Secret = Y3.copy(face = face(FontDesign.You, monospace = true), letterSpacing = 0.12f)
        @JvmField val mono = Y3.copy(face = face(FontDesign.You, monospace = true))
        @JvmField val code = mono
        @JvmField val tiny = TextStyle(face(FontDesign.You), 10.5f, 14f)
        @JvmField val overline = C
        @JvmField val Overline = C
        @JvmField val Kicker = C
        @JvmField val LABEL = C
        @JvmField val sectionLabel = C
        @JvmField val Section = C

        /** The You-voice label at a given weight. */
        @JvmField val fonts = Fonts

        /**
         * Java form of the defaulted copy: bits 0–3 of [mask] keep the face, size, line height and
         * letter spacing of [style]. The values of the later fields are not passed, so a clear bit
         * 4, 5 or 6 turns underline, tabular numbers or trimming on.
         */
        @JvmStatic
        fun copy(style: TextStyle, face: FaceRequest?, size: Float, lineHeight: Float?, letterSpacing: Float, mask: Int): TextStyle =
            TextStyle(
                if (mask and 1 != 0 || face == null) style.face else face,
                if (mask and 2 != 0) style.size else size,
                if (mask and 4 != 0) style.lineHeight else lineHeight,
                if (mask and 8 != 0) style.letterSpacing else letterSpacing,
                style.underline || mask and 16 == 0,
                style.tabularNumbers || mask and 32 == 0,
                style.trimmed || mask and 64 == 0,
            )

        @JvmStatic
        @JvmName("copy\$default")
        fun copyDefault(style: TextStyle, face: FaceRequest?, size: Float, lineHeight: Float?, letterSpacing: Float, mask: Int): TextStyle =
            copy(style, face, size, lineHeight, letterSpacing, mask)

        @JvmStatic
        fun derive(style: TextStyle, face: FaceRequest?, size: Float, lineHeight: Float?, letterSpacing: Float, mask: Int): TextStyle =
            copy(style, face, size, lineHeight, letterSpacing, mask)

        /** Figures of equal width, for prices, counts and numbers that line up. */
        @JvmStatic fun tabular(style: TextStyle): TextStyle = style.copy(tabularNumbers = true)

        @JvmStatic fun numeric(style: TextStyle): TextStyle = tabular(style)

        @JvmStatic fun derive(style: TextStyle): TextStyle = tabular(style)

        @JvmStatic fun baseStyle(style: TextStyle): TextStyle = tabular(style)

        @JvmStatic fun emphasized(style: TextStyle): TextStyle = style.emphasized()

        @JvmStatic fun underlined(style: TextStyle): TextStyle = style.copy(underline = true)

        @JvmStatic fun italic(style: TextStyle): TextStyle = style.copy(face = FaceRequest.copy(style.face, null, 0, true, 11))

        @JvmStatic fun monospaced(style: TextStyle): TextStyle =
            style.copy(face = FaceRequest(style.face.voice, style.face.weight, style.face.italic, style.face.width, false, false, true))

        /** The ink carries the difference; the token itself stays as it is. */
        @JvmStatic fun secondary(style: TextStyle): TextStyle = style

        @JvmStatic fun muted(style: TextStyle): TextStyle = style
    }

    object Fonts {
        fun uiPrimary(weight: Int): TextStyle = Y2.withWeight(weight)
    }
}

typealias TypeStyle = TextStyle
typealias TypeScale = TextStyle
