package app.explore

import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.IconCompat
import app.dispatch.ComposeHelpers
import app.feed.LibraryRepository
import app.feed.LibraryStoryCard
import app.geometry.AxisSpec
import app.geometry.PackedValue
import app.io.bytes.Logger2
import app.metadata.MetadataTable
import app.text.titledMessage
import app.paint.BookPaperScheme
import app.theme.PaperDefaults
import app.theme.PaperRole
import app.paint.PaperType
import app.paint.Springs
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Arrays
import java.util.Collections

object ShortcutHelper {

    /**
     * Moves the coordinate selected by [axis] onto one half of a packed pair of floats,
     * depending on [orientation], and sets the other half to zero.
     *
     * @param packed The packed pair of floats.
     * @param orientation The orientation deciding which half receives the coordinate.
     * @param axis Selects the x (1) or y (2) half of [packed].
     * @return The adjusted packed pair, or the unchanged value when nothing applies.
     */
    fun packAlignedOffset(
        packed: PackedValue,
        orientation: Orientation?,
        axis: AxisSpec
    ): Long {
        val bits = packed.value
        if (orientation == null) return bits
        // Extract the relevant axis from the packed pair
        val value = when (axis.axis) {
            // Axis 1 reads the high 32 bits, axis 2 the low 32 bits; any other axis returns the
            // input unchanged.
            1 -> Float.fromBits((bits shr 32).toInt())
            2 -> Float.fromBits((bits and 0xFFFFFFFFL).toInt())
            else -> return bits
        }

        // Horizontal puts the value in the high half and zeroes the low half; otherwise the
        // reverse. The low-half mask stops a negative float's sign bits from spilling into the
        // high half.
        return if (orientation == Orientation.Horizontal) {
            (value.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xFFFFFFFFL)
        } else {
            (value.toRawBits().toLong() and 0xFFFFFFFFL) or (0f.toRawBits().toLong() shl 32)
        }
    }

    @Composable
    fun showImage(stickerUrl: String, repository: LibraryRepository, imageHeight: Float) {
        // Keying remember on the URL resets the bitmap to null, so a new URL never shows the
        // previous image; LaunchedEffect cancels the earlier load.
        var bitmap by remember(stickerUrl) { mutableStateOf<Bitmap?>(null) }
        LaunchedEffect(stickerUrl) {
            bitmap = repository.loadBitmap(stickerUrl)
        }
        // Nothing is drawn until a bitmap arrives, or at all if loading yields null.
        bitmap?.let { image ->
            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
        }
    }

    fun updateDynamicShortcut(context: Context, item: ShortcutItem) {
        val sdkInt = Build.VERSION.SDK_INT

        // The !! throws when the system service is unavailable.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        val maxShortcuts = shortcutManager.getMaxShortcutCountPerActivity()
        // With no shortcut capacity, nothing is pushed.
        if (maxShortcuts == 0) return

        // On API 29 and below, URI-based icons are replaced by bitmap icons.
        if (sdkInt <= Build.VERSION_CODES.Q) {
            val icon = item.icon
            if (icon != null) {
                val iconType = icon.mType
                if (iconType == IconCompat.TYPE_URI_ADAPTIVE_BITMAP || iconType == IconCompat.TYPE_URI) {
                    val iconStream = icon.getUriInputStream(context)
                    if (iconStream != null) {
                        val bitmap = BitmapFactory.decodeStream(iconStream)
                        if (bitmap != null) {
                            item.icon = if (iconType == IconCompat.TYPE_URI_ADAPTIVE_BITMAP)
                                IconCompat.createWithAdaptiveBitmap(bitmap)
                            else
                                IconCompat.createWithBitmap(bitmap)
                        }
                    }
                }
            }
        }

        // Below R the oldest entry is evicted by hand before adding; from R the push call does its
        // own eviction.
        if (sdkInt < Build.VERSION_CODES.R) {
            // While rate limited the method returns early, so no shortcut is added and nothing
            // later in this method runs.
            if (shortcutManager.isRateLimitingActive) {
                return
            }

            // Remove the highest-ranked shortcut to make room for one more.
            val previousShortcuts = shortcutManager.getDynamicShortcuts()
            // A larger rank sorts later in the shortcut list. minRank starts at -1 so any rank
            // qualifies, and ties keep the first one seen: ranks 0, 3, 3 evict the first rank-3
            // shortcut.
            if (previousShortcuts.size >= maxShortcuts) {
                var minRank = -1
                var shortcutId: String? = null
                for (shortcut in previousShortcuts) {
                    if (shortcut.getRank() > minRank) {
                        shortcutId = shortcut.id
                        minRank = shortcut.getRank()
                    }
                }
                shortcutManager.removeDynamicShortcuts(Arrays.asList(shortcutId))
            }

            shortcutManager.addDynamicShortcuts(Arrays.asList(item.toShortcutInfo()))
        } else {
            shortcutManager.pushDynamicShortcut(item.toShortcutInfo())
        }

        getShortcutInfoSaver(context)

        try {
            // The saver keeps no shortcuts, so the stored list starts out empty.
            val previousShortcuts = ArrayList<ShortcutItem>()
            if (previousShortcuts.size >= maxShortcuts) {
                var minRank = -1
                var shortcutId: String? = null
                for (shortcut in previousShortcuts) {
                    if (shortcut.rank > minRank) {
                        shortcutId = shortcut.id
                        minRank = shortcut.rank
                    }
                }
                Arrays.asList(shortcutId)
            }
            Arrays.asList(item)
        } catch (e: Exception) {
            // Saver failures are ignored.
        } finally {
            for (listener in getShortcutListeners(context)) {
                if (listener == null) {
                    Collections.singletonList(item)
                    throw NullPointerException()
                }
                com.google.crypto.tink.streamingaead.a_2.a()
                return
            }
            reportShortcutUsed2(
                context,
                item.id
            )
        }
    }

    @Composable
    fun showNoteSheets(
        list: List<LibraryStoryCard>,
        repository: LibraryRepository,
        onopen: (LibraryStoryCard) -> Unit
    ) {
        // The cast throws if the provided scheme is not a BookPaperScheme.
        val scheme = Springs.fastSpring.current as BookPaperScheme
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            // Cards are laid out two per row; an odd count leaves one card in the last row.
            for (pair in list.chunked(2)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    for (card in pair) {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(ComposeHelpers.colorFor(scheme, PaperRole.Sheet))
                                .border(
                                    PaperDefaults.borderWidth,
                                    scheme.paletteFor(PaperRole.Rule2),
                                    RoundedCornerShape(12.dp)
                                )
                                .clickable { onopen(card) }
                                .padding(12.dp)
                        ) {
                            val imageUrl = card.imageUrl
                            val storeAsOpen = card.isNew
                            if (imageUrl != null) {
                                showImage(imageUrl, repository, 92f)
                                Spacer(Modifier.height(10.dp))
                            }
                            titledMessage(
                                card.title,
                                PaperType.title,
                                role = PaperRole.Ink,
                                maxLines = 4
                            )
                            // Empty strings and a false new flag become null and are filtered out,
                            // so no doubled separators appear.
                            val row = if (card.kind == "story.note") {
                                listOf(
                                    card.caption.takeIf { it.isNotEmpty() },
                                    "new".takeIf { storeAsOpen },
                                    "A note, no booking"
                                )
                            } else listOf(
                                card.caption.takeIf { it.isNotEmpty() },
                                repository.localizedName(card).takeIf { it.isNotEmpty() },
                                "new".takeIf { storeAsOpen },
                                card.footnote.takeIf { it.isNotEmpty() }
                            )
                            titledMessage(
                                row.filterNotNull().joinToString(
                                    " · "
                                ),
                                PaperType.meta,
                                Modifier.padding(top = 6.dp),
                                role = PaperRole.Faint,
                                maxLines = 2
                            )
                        }
                    }
                    // The empty weighted slot keeps a lone card at half width instead of
                    // stretching it.
                    if (pair.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
    }

    /**
     * Finds the metadata table in a font file and returns its root table, or null when the
     * font has none.
     */
    fun readMetadata(buffer: MappedByteBuffer): MetadataTable? {
        // Working on a duplicate leaves the caller's position unchanged; reading starts at the
        // caller's current position, which must be the font header.
        val duplicate = buffer.duplicate()
        duplicate.order(ByteOrder.BIG_ENDIAN)

        duplicate.position(duplicate.position() + 4) // sfnt version

        // numTables is an unsigned 16-bit field; the mask keeps counts above 32767 positive.
        val numTables = duplicate.getShort().toInt() and 0xffff // numTables
        // A count above 100 is treated as unreadable rather than scanned.
        if (numTables > 100) {
            Logger2.error("Cannot read metadata.")
            return null
        }
        duplicate.position(duplicate.position() + 3 * 2) // skip the rest in the header

        var offset: Long = -1L
        // Each table record is 16 bytes (tag, checksum, offset, length), and every field is read
        // or skipped so the next record stays aligned.
        for (i in 0..<numTables) {
            val tag: Int = duplicate.getInt() // table name
            duplicate.position(duplicate.position() + 4) // checkSum
            val tableOffset = duplicate.getInt().toLong() and 0xffffffffL
            duplicate.position(duplicate.position() + 4) // length
            if (1835365473 == tag) {
                offset = tableOffset
                break
            }
        }
        // -1 remains only when no record carried the wanted tag.
        if (offset == -1L) {
            Logger2.error("Cannot read metadata.")
            return null
        }
        // The table record's offset counts from the start of the buffer, so adding the difference
        // lands on that absolute index: with offset 512 and position 44, pos is 468 and reading
        // resumes at 512.
        val pos = (offset - duplicate.position()).toInt()
        duplicate.position(duplicate.position() + pos)
        duplicate.position(duplicate.position() + 3 * 4) // skip version, flags and reserved fields

        // read offset and size of font metadata
        val numDataMaps = (duplicate.getInt().toLong() and 0xffffffffL)
        // Each data map is 12 bytes (tag, offset, length); the first map carrying either accepted
        // tag wins.
        for (i in 0..<numDataMaps) {
            val tag: Int = duplicate.getInt() // table name
            val dataOffset = duplicate.getInt().toLong() and 0xffffffffL
            duplicate.getInt() // skip the data length

            if (1164798569 == tag || 1701669481 == tag) {
                // read the font's metadata
                duplicate.position((dataOffset + offset).toInt())
                val metadata = MetadataTable()
                // The payload is little-endian, unlike the big-endian font header; the change
                // affects only the duplicate.
                duplicate.order(ByteOrder.LITTLE_ENDIAN)
                // The first int at the payload start is the distance to the root table;
                // getInt(index) reads without moving the position.
                val rootOffset = duplicate.getInt(duplicate.position())
                val tablePosition = duplicate.position() + rootOffset
                metadata.buffer = duplicate
                metadata.position = tablePosition
                // The int stored at the table is subtracted from its position: a table at 100
                // holding 8 has its vtable at 92.
                metadata.vtableStart = tablePosition - duplicate.getInt(tablePosition)
                metadata.vtableSize = (metadata.buffer as ByteBuffer).getShort(metadata.vtableStart).toInt()
                return metadata
            }
        }
        Logger2.error("Cannot read metadata.")
        return null
    }
}
