package interaction

import androidx.compose.foundation.Indication

/** The press indication of a tap that shows nothing (a scrim that closes its sheet). */
val NoRippleIndication: Indication? = null
