package app.scene

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.compose.widget.ComposeHelpers
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType

/** The two frames a page's scene is drawn in: a whole page, or a sheet over what was there. */
object SceneScreens {

    /** A whole page: the close button ([onClose]) at its top, then [content]. */
    @JvmStatic
    @Composable
    fun renderScene(onClose: () -> Unit, content: ComposableLambda) {
        val scheme = LocalBookPaperScheme.current
        Column(Modifier.fillMaxSize().background(scheme.color(PaperType.Paper)).padding(16.dp)) {
            ComposeHelpers.statusLabel(ButtonVariant.Close, "Close", onClose)
            content.invoke(currentComposer, 0)
        }
    }

    /** A sheet over a dimmed page: [content] in a panel at the foot; a tap on the dimmed part leaves ([onDismiss]). (Compiled as p0_2.q.) */
    @JvmStatic
    @Composable
    fun sheetScene(onDismiss: () -> Unit, content: ComposableLambda) {
        val scheme = LocalBookPaperScheme.current
        Box(Modifier.fillMaxSize().background(scheme.color(PaperType.Ink).copy(alpha = 0.32f)).clickable(onClickLabel = "Close", onClick = onDismiss)) {
            Column(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(scheme.color(PaperType.Sheet)).clickable(enabled = false) {}.padding(16.dp),
            ) { content.invoke(currentComposer, 0) }
        }
    }
}
