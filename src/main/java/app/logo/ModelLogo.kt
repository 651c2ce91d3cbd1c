package app.logo

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model2.LogoSource
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** A book's logo: [source]'s mark in ink, centred in [modifier]'s box. */
@Composable
fun ModelLogo(modifier: Modifier, source: LogoSource) {
    Box(modifier, contentAlignment = Alignment.Center) {
        AgentLinkSheet.drawTextLabel(source.mark, TextStyle.initial, color = PaperType.Ink, verbatim = true)
    }
}
