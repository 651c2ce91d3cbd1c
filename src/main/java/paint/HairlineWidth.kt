package paint

import androidx.compose.ui.unit.dp

/** The width of a hairline rule or border. */
val HairlineWidth = 0.5.dp
