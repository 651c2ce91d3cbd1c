package app.interop

import androidx.compose.ui.geometry.Offset

/** Java-callable bridge for androidx.compose.ui.geometry members whose JVM names are mangled. */
object Geometry {
    /** `Offset.toString-impl(long)`: the packed Offset as text. */
    @JvmStatic fun offsetToString(packed: Long): String = Offset(packed).toString()
}
