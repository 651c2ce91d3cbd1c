package paper

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.paint.AppLanguage
import app.paint.ScopeHolder

/** The width of a hairline rule or outline. */
val Hairline: Dp = 0.5.dp

/** The app's language as the screens read it (ScopeHolder's local). */
@Suppress("UNCHECKED_CAST")
val LocalLanguage: ProvidableCompositionLocal<AppLanguage> get() = ScopeHolder.scope as ProvidableCompositionLocal<AppLanguage>
