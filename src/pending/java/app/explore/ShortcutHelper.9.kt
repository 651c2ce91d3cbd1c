package app.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.feed.LibraryRepository
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.Springs
import app.paint.TextStyle
import gesture.noRippleClickable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import theme.colorToInt

object ShortcutHelper {

    /**
     * Maps the single-bit values 1..512 to their bit position 0..9.
     */
    @JvmStatic
    fun typeToIndex(type: Int): Int =
        when (type) {
            1 -> 0
            2 -> 1
            4 -> 2
            8 -> 3
            16 -> 4
            32 -> 5
            64 -> 6
            128 -> 7
            256 -> 8
            512 -> 9
            else -> {
                ta.e_2.e("type needs to be >= FIRST and <= LAST, type=" + type)
                0
            }
        }

    @JvmStatic
    @Composable
    fun drawInfoSection(expanded: Boolean, title: String, description: String, onToggle: () -> Unit) {
        val palette = Springs.fastSpring.current
        // The whole row toggles without a ripple, so a tap on the title or description works too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable(onClick = onToggle)
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(18.dp)
                    .clip(CircleShape)
                    .border(
                        1.5.dp,
                        if (expanded) colorToInt(palette, PaperType.Ink) else colorToInt(palette, PaperType.Faint),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The inner 9dp dot shows only when expanded. Together with the Ink ring it marks
                // the open state.
                if (expanded) {
                    Box(
                        Modifier
                            .size(9.dp)
                            .clip(CircleShape)
                            .background(palette.paletteFor(PaperType.Ink).color(), RectangleShape)
                    )
                }
            }
            // Weight 1 gives the text all width left after the 18dp marker and 12dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.Start
            ) {
                AgentLinkSheet.drawTextLabel(
                    text = title,
                    style = TextStyle.body.withWeight(600),
                    color = PaperType.Ink,
                    flexible = true
                )
                AgentLinkSheet.drawTextLabel(
                    text = description,
                    style = TextStyle.caption,
                    color = PaperType.Ink2,
                    flexible = true
                )
            }
        }
    }

    @JvmStatic
    fun intercepted(continuation: u8.d_2<Any?>): u8.d_2<Any?> {
        // Only a w8.c_2 can be intercepted. Any other continuation is returned unchanged.
        val continuation2: w8.c_2 = (continuation as? w8.c_2) ?: return continuation
        // The result is cached in k, so the dispatcher lookup runs at most once per continuation.
        var intercepted: u8.d_2<Any?>? = continuation2.k
        if (intercepted != null) {
            return intercepted
        }
        val dispatcher = continuation2.context.v(u8.e_2.i) as p9.q_2?
        intercepted = if (dispatcher != null) u9.g_2(dispatcher, continuation2) else continuation2
        continuation2.k = intercepted
        return intercepted
    }

    @JvmStatic
    @Composable
    fun drawSelectableLabel(label: String, selected: Boolean, onClick: () -> Unit) {
        val palette = Springs.fastSpring.current
        Box(
            modifier =
                Modifier
                    .clip(CircleShape)
                    .background(
                        colorToInt(palette, if (selected) PaperType.Ink else PaperType.Surface),
                        RectangleShape
                    )
                    .clickable(onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // Paper text on an Ink background keeps the selected label readable.
            AgentLinkSheet.drawTextLabel(
                text = label,
                style = TextStyle.label,
                color = if (selected) PaperType.Paper else PaperType.Ink2
            )
        }
    }

    @JvmStatic
    fun permitsRequestBody(method: String): Boolean {
        // The comparison is exact and case-sensitive. Only "GET" and "HEAD" are treated as having
        // no body.
        return (method != "GET") && (method != "HEAD")
    }

    @JvmStatic
    @Composable
    fun drawKeyValueRow(prefix: String, suffix: String, repository: LibraryRepository, onClick: () -> Unit) {
        // The fixed 76dp width keeps items aligned. The label wraps to at most 2 centred lines
        // under the 58 avatar.
        Column(
            modifier = Modifier
                .width(76.dp)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawMakerAvatar(prefix, suffix, repository, 58f)
            AgentLinkSheet.drawTextLabel(
                text = prefix,
                style = TextStyle.label,
                color = PaperType.Ink2,
                maxLines = 2,
                textAlign = TextAlign.Center
            )
        }
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun certificatePin(certificate: X509Certificate): String {
        // The result is "sha256/" followed by the standard padded Base64 of the digest.
        val builder = StringBuilder("sha256/")
        val publicKey: ByteArray = certificate.publicKey.encoded
        val length = publicKey.size
        var index = 0
        AgentLinkSheet.checkOffsetAndCount(publicKey.size.toLong(), 0, length)
        val keyBytes = publicKey.copyOfRange(0, length)
        val keyString = ta.j_2(keyBytes)
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(keyBytes, 0, keyString.a())
        val hash = digest.digest()
        ta.j_2(hash)
        // Base64-encode the SHA-256 digest of the public key
        val alphabet = ta.a_2.a
        // Each 3 input bytes become 4 output chars, rounded up. A SHA-256 digest is 32 bytes, so
        // (32 + 2) / 3 * 4 = 44 chars.
        val out = ByteArray((hash.size + 2) / 3 * 4)
        // Whole 3-byte groups end here. For 32 bytes that is 30, which leaves 2 bytes for the
        // padded tail.
        val end = hash.size - hash.size % 3
        var outIndex = 0
        while (index < end) {
            val first = hash[index].toInt()
            val second = hash[index + 1].toInt()
            val third = hash[index + 2].toInt()
            index += 3
            out[outIndex] = alphabet[(first and 0xff) shr 2]
            out[outIndex + 1] = alphabet[((first and 3) shl 4) or ((second and 0xff) shr 4)]
            out[outIndex + 2] = alphabet[((second and 0xf) shl 2) or ((third and 0xff) shr 6)]
            out[outIndex + 3] = alphabet[third and 0x3f]
            outIndex += 4
        }
        when (hash.size - end) {
            1 -> {
                val first = hash[index].toInt()
                out[outIndex] = alphabet[(first and 0xff) shr 2]
                out[outIndex + 1] = alphabet[(first and 3) shl 4]
                // 61 is ASCII '='. One leftover byte yields 2 data chars and 2 padding chars.
                out[outIndex + 2] = 61
                out[outIndex + 3] = 61
            }
            2 -> {
                val first = hash[index].toInt()
                val second = hash[index + 1].toInt()
                out[outIndex] = alphabet[(first and 0xff) shr 2]
                out[outIndex + 1] = alphabet[((first and 3) shl 4) or ((second and 0xff) shr 4)]
                out[outIndex + 2] = alphabet[(second and 0xf) shl 2]
                // Two leftover bytes yield 3 data chars and 1 padding char. This is the case for a
                // 32-byte digest.
                out[outIndex + 3] = 61
            }
        }
        return builder.append(String(out, Charsets.UTF_8)).toString()
    }
}
