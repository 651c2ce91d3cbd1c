package app.preview

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.paint.BookPaperScheme
import app.paint.FontSelector
import app.paint.LocalPalette
import app.paint.PaperKind

/**
 * The developer page (route ui.DeveloperScreen): the design catalogue on [paper]. A paper chosen here is kept as the
 * book's paper ("mono.design" paper_kind, as the paper page keeps it); day or night is tried here only. The
 * catalogue repaints itself on what is chosen; its back link goes back by [chatHost].
 */
@Composable
fun DesignPreviewPage(paper: PaperKind, chatHost: () -> Unit) {
    val context = LocalContext.current
    var shown by remember { mutableStateOf(paper) }
    var night by remember { mutableStateOf<Boolean?>(null) }
    val dark = night ?: isSystemInDarkTheme()
    val scheme = remember(shown, dark) { BookPaperScheme(shown, dark, FontSelector.pick(shown, dark)) }
    CompositionLocalProvider(LocalPalette provides scheme) {
        VisualContractScreen(shown, { kind ->
            shown = kind
            context.getSharedPreferences("mono.design", Context.MODE_PRIVATE).edit().putString("paper_kind", kind.key).apply()
        }, night, { night = it }, 0.dp, 0.dp, false, chatHost)
    }
}
