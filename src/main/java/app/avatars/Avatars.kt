package app.avatars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.style.AvatarSpec

/** Avatars in the compiled call shape app.actions2.ScreenLambda (type 8) uses; app.dispatch.LambdaDispatcher kind 4 calls it as r6.f_2.p. */
object Avatars {
    /** The [spec]'s initial on a soft tint of its hue; the two nullable slots are passed null (defaults 4 and 8). */
    @JvmStatic
    fun avatar(modifier: Modifier?, spec: AvatarSpec, label: String?, onClick: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            Box((modifier ?: Modifier).clip(RoundedCornerShape(6.dp)).background(Color.hsv(spec.hue, 0.25f, 0.9f)), contentAlignment = Alignment.Center) {
                AgentLinkSheet.drawTextLabel(spec.initial, TextStyle.caption, color = PaperType.Ink, verbatim = true)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
