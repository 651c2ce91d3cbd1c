package app.text

import androidx.compose.ui.text.AnnotatedString

/** A selected stretch of text as two ends; when [reversed], the selection was made from [second] back to [first]. */
class TextSelection(@JvmField val first: AnnotatedString, @JvmField val second: AnnotatedString, @JvmField val reversed: Boolean)
