package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.agent.PanelKind
import json.Json
import app.message.PushEnvelope
import app.office.AgentLinkSheet
import app.paint.Borders
import app.paint.PaperType
import app.paint.Springs
import app.paint.TextStyle
import app.theme.themeColor
import com.google.android.gms.internal.auth.f1_2
import com.google.android.gms.internal.auth.g1_2
import com.google.android.gms.internal.auth.i1_2
import java.io.Serializable
import kotlinx.serialization.json.JsonObject

abstract class ComposeHelpers {

    companion object {

        /**
         * Parses [styleJson] into a [PushEnvelope]: the `"mono"` object (or the whole
         * object when it has none) and the optional `"aps"` object. Returns null when
         * the input does not parse to a JSON object.
         */
        fun parseStyle(styleJson: String, json: Json): PushEnvelope? {
            // Any parse failure, of whatever Throwable type, and any result that is not a JSON
            // object both make this return null.
            val parsed = try {
                json.parse(styleJson)
            } catch (_: Throwable) {
                return null
            } as? JsonObject ?: return null
            // Without a "mono" object the whole parsed object stands in for it, so "aps" may then
            // also sit inside mono.
            val mono = (parsed.get("mono") as? JsonObject) ?: parsed
            val aps = parsed.get("aps") as? JsonObject
            // The third argument is the chosen mono object serialized again, not the raw input
            // string.
            return PushEnvelope(mono, aps, mono.toString())
        }

        /**
         * A vertical fade from the paper colour to transparent, drawn 7dp taller than
         * [height]. Draws nothing for a non-positive height.
         */
        @Composable
        fun GradientBackground(
            height: Dp,
            modifier: Modifier = Modifier
        ) {
            // Returning early avoids a zero or negative ratio and a box with no content.
            if (height <= 0.dp) return
            val theme = Springs.fastSpring.current
            val base = themeColor(theme, PaperType.Paper)
            // The middle stop keeps the colour solid over roughly [height] and fades across the
            // extra 7dp. For 40dp it is 40/47 ≈ 0.85. For 10dp, 10/17 ≈ 0.59 is raised to 0.65.
            // For 200dp, 200/207 ≈ 0.97 is capped at 0.94.
            val stops: Array<Pair<Float, Color>> = arrayOf(
                0f to base,
                (height.value / (height.value + 7f)).coerceIn(0.65f, 0.94f) to base,
                1f to Color.Transparent
            )
            Box(
                modifier
                    .fillMaxWidth()
                    .height(height + 7.dp)
                    .background(Brush.verticalGradient(*stops))
            )
        }

        /**
         * Wraps [supplier] in a memoizing supplier unless it already is one; a
         * serializable supplier gets the serializable wrapper.
         */
        fun ensureSerializable(supplier: f1_2): f1_2 {
            // An i1_2 or a g1_2 comes back unchanged, so wrapping twice never happens.
            if (supplier !is i1_2) {
                if (supplier is g1_2) {
                    return supplier
                }
                // A Serializable supplier gets g1_2; any other supplier is set as the i field of a
                // new i1_2.
                if (supplier is Serializable) {
                    return g1_2(supplier)
                }
                val wrapper = i1_2()
                wrapper.i = supplier
                return wrapper
            }
            return supplier
        }

        /**
         * A fade from the paper colour to transparent, [height] plus a band whose size
         * and stops depend on [intensity].
         */
        @Composable
        fun Ornament(
            height: Dp,
            modifier: Modifier = Modifier,
            intensity: PanelKind
        ) {
            val theme = Springs.fastSpring.current
            val base = themeColor(theme, PaperType.Paper)
            // Primary adds 66dp below [height] and Secondary adds 20dp; the band is included in
            // the box height.
            val h2 = when (intensity) {
                PanelKind.Primary -> 66.dp
                PanelKind.Secondary -> 20.dp
            } + height
            val stops = when (intensity) {
                PanelKind.Secondary -> arrayOf(
                    0f to base.copy(alpha = 0.66f),
                    0.52f to base.copy(alpha = 0.22f),
                    1f to Color.Transparent
                )

                PanelKind.Primary -> {
                    // This floor keeps the divisor at least 1 when a negative [height] makes h2
                    // tiny or negative.
                    val safeHeight = if (h2.value < 1f) 1f else h2.value
                    // With height 0, h2 is 66, this stop is 46/66 ≈ 0.70, and the next is 53/66 ≈
                    // 0.80. With height 100, h2 is 166 and the stops clamp to 0.84 and 0.92.
                    val secondStop = ((46f + height.value) / safeHeight).coerceIn(
                        0.55f, 0.84f
                    )
                    // The lower bound keeps the stops strictly increasing. secondStop is at most
                    // 0.84, so the minimum 0.88 never exceeds 0.92, and coerceIn never gets an
                    // empty range.
                    val thirdStop = ((53f + height.value) / safeHeight).coerceIn(
                        secondStop + 0.04f,
                        0.92f
                    )
                    arrayOf(
                        0f to base.copy(alpha = 1f),
                        secondStop to base.copy(alpha = 0.99f),
                        thirdStop to base.copy(alpha = 0.9f),
                        1f to Color.Transparent
                    )
                }
            }
            Box(
                modifier
                    .fillMaxWidth()
                    .height(h2)
                    .background(Brush.verticalGradient(*stops))
            )
        }

        /**
         * A clickable pill showing [label] and [count], highlighted when [isCurrent].
         */
        @Composable
        fun LabeledCount(
            label: String,
            count: Int,
            isCurrent: Boolean,
            onClick: () -> Unit
        ) {
            val c = Springs.fastSpring.current
            // Clipping comes before background and clickable so fill and touch feedback follow the
            // circle. Padding comes after clickable so the whole pill responds to taps.
            Row(
                modifier = Modifier.clip(CircleShape).background(
                        themeColor(
                            c,
                            if (isCurrent) PaperType.Ink else PaperType.Surface
                        ), RectangleShape
                    ).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                AgentLinkSheet.drawTextLabel(
                    label,
                    TextStyle.label,
                    color = if (isCurrent) PaperType.Paper else PaperType.Ink2
                )
                AgentLinkSheet.drawTextLabel(
                    count.toString(),
                    TextStyle.label,
                    color = if (isCurrent) PaperType.Paper else PaperType.Ink2
                )
            }
        }

        /**
         * An optional [title] above a single-line field for [body]. A [secret] value is
         * masked and gets a Show/Hide toggle.
         */
        @Composable
        fun CollapsibleSection(
            title: String?,
            body: String,
            secret: Boolean,
            onValueChange: (String) -> Unit
        ) {
            val c = Springs.fastSpring.current
            // The field starts masked, and the toggle state is lost when this leaves the
            // composition.
            val expanded = remember { mutableStateOf(false) }
            val fieldStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A null or empty title omits the label entirely, so the row moves up.
                if (!title.isNullOrEmpty()) {
                    AgentLinkSheet.drawTextLabel(
                        title,
                        TextStyle.label,
                        color = PaperType.Ink2
                    )
                }
                // The border uses the same 10dp rounded shape as the clip, so the outline follows
                // the clipped corners.
                Row(
                    modifier = Modifier.fillMaxWidth().height(44.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            themeColor(
                                c,
                                PaperType.Sheet
                            ), RectangleShape
                        ).border(
                            Borders.width,
                            c.swatch(PaperType.Rule2)
                                .color(),
                            RoundedCornerShape(10.dp)
                        )
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BasicTextField(
                        value = body,
                        onValueChange = onValueChange,
                        modifier = Modifier.weight(1f),
                        textStyle = fieldStyle,
                        singleLine = true,
                        visualTransformation = if (secret && !expanded.value) PasswordVisualTransformation() else VisualTransformation.None,
                        cursorBrush = SolidColor(
                            c
                                .swatch(PaperType.Ink).color()
                        )
                    )
                    if (secret) {
                        AgentLinkSheet.drawTextLabel(
                            if (expanded.value) "Hide" else "Show",
                            TextStyle.label,
                            modifier = Modifier.clickable { expanded.value = !expanded.value }
                                .padding(horizontal = 4.dp, vertical = 6.dp),
                            color = PaperType.Faint
                        )
                    }
                }
            }
        }
    }
}
