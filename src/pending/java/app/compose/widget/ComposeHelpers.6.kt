package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.icons.InkIcon
import app.paint.AppLanguage
import app.ink.CallStrings
import app.ink.InkColor
import app.ink.InkGlyph
import app.ink.InkHaptic
import app.ink.InkTextStyle
import app.ink.InkType
import app.ink.LocalAppLanguage
import app.ink.LocalInkPalette
import app.shop.InkQrMatrix
import app.ui.InkText
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

// Referral screen of a shop: QR card, save/share actions and referral stats.
@Volatile
var cacheReady = false
@Volatile
var cacheTag: String? = null

@Composable
fun ReferralCard(code: String, width: androidx.compose.ui.unit.Dp, height: androidx.compose.ui.unit.Dp, sync: SyncManager, onClick: () -> Unit) {
    val palette = LocalInkPalette.current
    val lang = LocalAppLanguage.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val shop = sync.shop.shopsFlow.collectAsState().value[code]
    val flags by sync.cardsStore.state.collectAsState()
    val packsState by sync.shop.packsFlow.collectAsState()
    // The account-level note wins when it is enabled; otherwise the shop packs' note is used.
    val cardFlags = if (flags.shopNote.enabled) flags.shopNote else packsState.note
    val toastState = remember { mutableStateOf<String?>(null) }
    // This reruns only when code changes. It uses the shop value seen at that moment, which may be
    // null before the shops flow has it.
    LaunchedEffect(code) { sync.refreshReferral(shop, code) }
    // Keyed on the toast text, so each new message restarts the dismissal.
    LaunchedEffect(toastState.value) { dismissToast(toastState) }
    val name = shop?.profile?.name ?: "Shopkeep"
    // A missing or blank slug falls back, so the URL always has a path segment.
    val slug = shop?.referral?.slug?.ifBlank { "shopkeep" } ?: "shopkeep"
    val url = "https://cards.example/pro/$slug"
    val shortUrl = "cards.example/pro/$slug"
    // Keyed on url, so the QR matrix is rebuilt only when the slug changes.
    val qr = remember(url) {
        var bytes = url.toByteArray(Charsets.UTF_8)
        // Smallest version whose data capacity fits a byte-mode segment; the largest one otherwise.
        val version = InkQrMatrix.versions.firstOrNull { bytes.size * 8 + 12 <= it.dataCodewords() * 8 }
            ?: InkQrMatrix.versions.last()
        val ecLength = version.ecCodewordsPerBlock
        val blockCount = version.blockCount
        if (bytes.size * 8 + 12 > version.dataCodewords() * 8) {
            // This only runs when even the largest version is too small. Keeping dataCodewords - 2
            // bytes leaves 16 spare bits, enough for the 12 header bits.
            bytes = bytes.copyOf((version.dataCodewords() - 2).coerceAtLeast(0))
        }

        // Byte-mode segment: mode indicator, 8-bit length, data, terminator and pad bytes.
        val bits = ArrayList<Int>(version.dataCodewords() * 8)
        // Mode indicator 0100 selects byte mode. The length field after it is 8 bits wide.
        InkQrMatrix.appendBits(bits, 4, 4)
        InkQrMatrix.appendBits(bits, bytes.size, 8)
        for (b in bytes) {
            InkQrMatrix.appendBits(bits, b.toInt() and 0xff, 8)
        }
        val capacity = version.dataCodewords() * 8
        // The terminator is up to four zero bits, but never more than the space that is left.
        repeat(min(4, capacity - bits.size)) { bits.add(0) }
        while (bits.size % 8 != 0) {
            bits.add(0)
        }
        // After byte alignment, the standard pad codewords 0xEC and 0x11 alternate until the data
        // capacity is full.
        val padBytes = intArrayOf(236, 17)
        var padIndex = 0
        while (bits.size < capacity) {
            InkQrMatrix.appendBits(bits, padBytes[padIndex % 2], 8)
            padIndex++
        }
        val dataLength = version.dataCodewords()
        val codewords = IntArray(dataLength)
        for (i in 0 until dataLength) {
            var value = 0
            for (j in 0 until 8) {
                value = value shl 1 or bits[i * 8 + j]
            }
            codewords[i] = value
        }

        // Reed-Solomon error correction per block.
        val blockLength = version.dataCodewords() / blockCount
        val dataBlocks = Array(blockCount) { b -> codewords.copyOfRange(b * blockLength, (b + 1) * blockLength) }
        val ecBlocks = Array(blockCount) { b ->
            val generator = IntArray(ecLength)
            generator[ecLength - 1] = 1
            var root = 1
            for (i in 0 until ecLength) {
                for (j in 0 until ecLength) {
                    generator[j] = InkQrMatrix.gfMultiply(generator[j], root)
                    if (j + 1 < ecLength) {
                        generator[j] = generator[j] xor generator[j + 1]
                    }
                }
                root = InkQrMatrix.gfMultiply(root, 2)
            }
            // Polynomial long division over GF(256). What remains after all data codewords are fed
            // in becomes this block's EC codewords.
            val remainder = IntArray(ecLength)
            for (value in dataBlocks[b]) {
                val factor = value xor remainder[0]
                System.arraycopy(remainder, 1, remainder, 0, ecLength - 1)
                remainder[ecLength - 1] = 0
                for (j in 0 until ecLength) {
                    remainder[j] = InkQrMatrix.gfMultiply(generator[j], factor) xor remainder[j]
                }
            }
            remainder
        }
        // Codeword i of every block is placed in turn, data first and then EC. The array is sized
        // by totalCodewords.
        val interleaved = IntArray(version.totalCodewords)
        var pos = 0
        for (i in 0 until blockLength) {
            for (b in 0 until blockCount) {
                interleaved[pos++] = dataBlocks[b][i]
            }
        }
        for (i in 0 until ecLength) {
            for (b in 0 until blockCount) {
                interleaved[pos++] = ecBlocks[b][i]
            }
        }

        // Function patterns: timing, finders, alignment patterns and reserved format areas.
        val span = version.number * 4
        val size = span + 17
        val modules = BooleanArray(size * size)
        val isFunction = BooleanArray(size * size)
        // Timing patterns on row 6 and column 6 are dark on even indices. They are marked as
        // function modules so data and masks skip them.
        for (i in 0 until size) {
            InkQrMatrix.setModule(size, modules, isFunction, 6, i, i % 2 == 0)
            InkQrMatrix.setModule(size, modules, isFunction, i, 6, i % 2 == 0)
        }
        // Finder centers sit 3 modules in from three corners, and span + 13 equals size - 4.
        InkQrMatrix.drawFinder(size, 3, 3) { x, y, dark -> InkQrMatrix.setModule(size, modules, isFunction, x, y, dark) }
        InkQrMatrix.drawFinder(size, span + 13, 3) { x, y, dark -> InkQrMatrix.setModule(size, modules, isFunction, x, y, dark) }
        InkQrMatrix.drawFinder(size, 3, span + 13) { x, y, dark -> InkQrMatrix.setModule(size, modules, isFunction, x, y, dark) }
        val alignments = version.alignmentPositions
        for (y in alignments) {
            for (x in alignments) {
                // These three alignment spots would overlap a finder, so nothing is drawn there.
                if (x == 6 && y == 6) continue
                if (x == 6 && y == alignments.last()) continue
                if (x == alignments.last() && y == 6) continue
                for (dy in -2 until 3) {
                    for (dx in -2 until 3) {
                        // Each alignment pattern is a 5x5 dark square with a light ring at
                        // distance 1 and a dark center.
                        InkQrMatrix.setModule(size, modules, isFunction, x + dx, y + dy, max(abs(dx), abs(dy)) != 1)
                    }
                }
            }
        }
        // Format areas next to the top-left finder are reserved here as light, and index 6 is
        // skipped because the timing pattern owns it. The real format bits are written per mask
        // later.
        for (i in 0 until 9) {
            if (i != 6) {
                InkQrMatrix.setModule(size, modules, isFunction, 8, i, false)
                InkQrMatrix.setModule(size, modules, isFunction, i, 8, false)
            }
        }
        // The last 8 modules of row 8 and of column 8 hold the second copy of the format bits.
        for (i in 0 until 8) {
            val p = span + 16 - i
            InkQrMatrix.setModule(size, modules, isFunction, p, 8, false)
            InkQrMatrix.setModule(size, modules, isFunction, 8, p, false)
        }
        // The module at (8, 4 * version + 9) is always dark.
        InkQrMatrix.setModule(size, modules, isFunction, 8, span + 9, true)

        // Zig-zag placement of the codeword bits, two columns at a time from the right.
        val bitCount = version.totalCodewords * 8
        val lastIndex = span + 16
        var upward = true
        var bitIndex = 0
        var right = lastIndex
        // Column 6 is skipped because it is the vertical timing pattern. Placement starts at the
        // bottom-right corner and moves upward.
        while (right >= 1) {
            if (right == 6) {
                right = 5
            }
            for (vert in 0 until size) {
                val y = if (upward) lastIndex - vert else vert
                for (j in 0 until 2) {
                    val index = y * size + (right - j)
                    if (!isFunction[index]) {
                        // Free modules beyond the codeword bits stay light. Bits are read most
                        // significant first within each codeword.
                        modules[index] = bitIndex < bitCount && (interleaved[bitIndex ushr 3] ushr (7 - (bitIndex and 7)) and 1) != 0
                        bitIndex++
                    }
                }
            }
            upward = !upward
            right -= 2
        }

        // Try all eight masks and keep the one with the lowest penalty.
        var minPenalty = Int.MAX_VALUE
        var best = modules
        var bestMask = 0
        for (mask in 0 until 8) {
            // Each mask works on a copy, so every candidate starts from the same unmasked data.
            // Function modules are never inverted.
            val candidate = modules.copyOf()
            for (y in 0 until size) {
                for (x in 0 until size) {
                    val index = y * size + x
                    if (isFunction[index]) continue
                    val invert = when (mask) {
                        0 -> (x + y) % 2 == 0
                        1 -> y % 2 == 0
                        2 -> x % 3 == 0
                        3 -> (x + y) % 3 == 0
                        4 -> (y / 2 + x / 3) % 2 == 0
                        5 -> x * y % 3 + x * y % 2 == 0
                        6 -> (x * y % 3 + x * y % 2) % 2 == 0
                        else -> (x * y % 3 + (x + y) % 2) % 2 == 0
                    }
                    if (invert) {
                        candidate[index] = !candidate[index]
                    }
                }
            }
            // Format bits for this mask are drawn before scoring, so they count toward its
            // penalty.
            InkQrMatrix.drawFormatBits(candidate, size, mask)
            var penalty = 0
            for (y in 0 until size) {
                val row = y * size
                var color = candidate[row]
                var run = 1
                // A run of 5 equal modules in a row scores 3, and each further module adds 1. The
                // run restarts when the color changes.
                for (x in 1 until size) {
                    val current = candidate[row + x]
                    if (current == color) {
                        run++
                        if (run == 5) {
                            penalty += 3
                        } else if (run > 5) {
                            penalty++
                        }
                    } else {
                        color = current
                        run = 1
                    }
                }
            }
            for (x in 0 until size) {
                var color = candidate[x]
                var run = 1
                for (y in 1 until size) {
                    val current = candidate[y * size + x]
                    if (current == color) {
                        run++
                        if (run == 5) {
                            penalty += 3
                        } else if (run > 5) {
                            penalty++
                        }
                    } else {
                        color = current
                        run = 1
                    }
                }
            }
            // Loops stop before lastIndex so that the right and lower neighbours stay inside the
            // grid. Every 2x2 block of a single color adds 3.
            for (y in 0 until lastIndex) {
                for (x in 0 until lastIndex) {
                    val index = y * size + x
                    val color = candidate[index]
                    if (color == candidate[index + 1]) {
                        val below = (y + 1) * size + x
                        if (color == candidate[below] && color == candidate[below + 1]) {
                            penalty += 3
                        }
                    }
                }
            }
            // The comparison is strict, so on equal penalties the lowest mask number wins.
            if (penalty < minPenalty) {
                minPenalty = penalty
                best = candidate
                bestMask = mask
            }
        }
        InkQrMatrix.drawFormatBits(best, size, bestMask)
        InkQrMatrix(size, best)
    }
    val cardText = CallStrings.translate("shop.ref.card", name, lang = lang) ?: "$name recommends Shopkeep"
    val texts = cardFlags.texts
    val shopName = if (cardFlags.enabled && texts.isNotEmpty()) {
        // Traditional Chinese falls back to Simplified, then English, then any available text. The
        // isNotEmpty check keeps this path from running on an empty map.
        texts[lang.code]
            ?: (if (lang == AppLanguage.ZhHant) texts[AppLanguage.ZhHans.code] else null)
            ?: texts[AppLanguage.En.code]
            ?: texts.values.firstOrNull()
    } else {
        null
    }
    val recommended = shop?.referral?.recommended ?: 0
    val opened = shop?.referral?.opened ?: 0

    // Children of a Box draw in order. The scrim, top bar and toast come after the scrolling
    // column, so they stay on top of it.
    Box(Modifier.fillMaxSize().background(palette.swatch(InkColor.Paper).color)) {
        Column(
            Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp)
                .padding(top = width + 62.dp, bottom = height + 44.dp)
        ) {
            val tocRow = CallStrings.translate("shop.toc.row", lang = lang) ?: "Your shop"
            val refRow = CallStrings.translate("shop.ref.row", lang = lang) ?: "Recommend to a neighbor"
            InkText("$tocRow \u00b7 $refRow", InkTextStyle.Overline, color = InkColor.Faint, softWrap = true)
            InkText(
                CallStrings.translate("shop.ref.title", lang = lang) ?: "The place next door deserves a keeper too.",
                InkType.title(),
                Modifier.padding(top = 6.dp),
                color = InkColor.Ink,
                softWrap = true,
            )
            InkCard(Modifier.fillMaxWidth().padding(top = 18.dp), 20.dp) {
                ReferralCardFace(qr, cardText, shortUrl)
            }
            if (!shopName.isNullOrBlank()) {
                InkText(
                    shopName,
                    InkType.body(),
                    Modifier.fillMaxWidth().padding(top = 12.dp),
                    color = InkColor.Ink2,
                    maxLines = 3,
                    softWrap = true,
                )
            }
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Box(
                    Modifier.weight(1f)
                        .height(42.dp)
                        .clip(CircleShape)
                        .border(0.5.dp, palette.hairline, CircleShape)
                        .pressable(scale = 0.965f, haptic = InkHaptic.SelectionTick, onClick = {
                            saveReferralImage(scope, context, qr, cardText, shortUrl, lang, toastState)
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    InkText(
                        CallStrings.translate("shop.ref.save", lang = lang) ?: "Save as image",
                        InkType.label().weight(500),
                        color = InkColor.Ink,
                        softWrap = true,
                    )
                }
                Box(
                    Modifier.weight(1f)
                        .height(42.dp)
                        .clip(CircleShape)
                        .background(palette.color(InkColor.Ink))
                        .pressable(scale = 0.965f, haptic = InkHaptic.PrimaryTap, onClick = {
                            shareReferralCard(scope, context, qr, cardText, shortUrl, url)
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    InkText(CallStrings.phrase("Share", lang), InkType.label().weight(500), color = InkColor.Paper, softWrap = true)
                }
            }
            Spacer(Modifier.height(14.dp))
            InkDivider()
            Row(
                Modifier.fillMaxWidth().padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                InkText(
                    CallStrings.translate("shop.ref.stats", recommended, opened, lang = lang)
                        ?: "$recommended recommended \u00b7 $opened opened",
                    InkType.label().tabular(),
                    color = InkColor.Ink2,
                    softWrap = true,
                )
                InkIcon(InkGlyph.ChevronRight, size = 14.dp, tint = InkColor.Faint, mirrored = false)
            }
            InkDivider()
        }
        StatusBarScrim(width)
        TopBar(width, navigation = { BackButton(lang, onClick) })
        val toast = toastState.value
        if (toast != null) {
            Box(
                Modifier.align(Alignment.BottomCenter)
                    .padding(bottom = height + 36.dp)
                    .clip(CircleShape)
                    .background(palette.color(InkColor.Ink))
                    .padding(horizontal = 16.dp, vertical = 9.dp)
            ) {
                InkText(toast, InkType.body(), color = InkColor.Paper, softWrap = true)
            }
        }
    }
}
