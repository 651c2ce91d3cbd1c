package icons

import androidx.compose.ui.graphics.Color

/** How an icon's legs are drawn in the catalogue: a hairline cell border in [borderColor], the fill inset by [inset] dp. */
object IconDefaults {
    @JvmField val borderColor: Long = Color(0x33000000).value.toLong()

    @JvmField val inset: Float = 2f
}
