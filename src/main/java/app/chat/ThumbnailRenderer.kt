package app.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.paint.Palette2
import app.paint.PaletteLookup
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

// Writes a downscaled JPEG of the draft into the cache and returns its path; any failure
// (undecodable bytes, zero-sized image, I/O error) yields null instead of throwing.
fun saveThumbnail(context: Context, draftId: String, pixelPng: ByteArray): String? = runCatching {
    // The first pass reads only the dimensions and allocates no pixels.
    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeByteArray(pixelPng, 0, pixelPng.size, opts)
    val srcW = opts.outWidth
    val srcH = opts.outHeight
    // A non-positive size means the bytes could not be read as an image.
    if (srcW <= 0 || srcH <= 0) return@runCatching null
    // Sample to keep memory low for huge drafts, then scale down to a small thumbnail.
    var inSample = 1
    val maxDim = max(srcW, srcH)
    // The sample doubles until the longer side fits 720; a 3000px side stops at 8 and decodes to
    // 375px.
    while (maxDim / inSample > 720) inSample *= 2
    val decodeOpts = BitmapFactory.Options().apply { inSampleSize = inSample }
    val full = BitmapFactory.decodeByteArray(pixelPng, 0, pixelPng.size, decodeOpts)
        ?: return@runCatching null
    val targetMax = 360f
    // Capped at 1 so small images are never enlarged; a 375px side gives 360/375 = 0.96.
    val scale = min(1f, targetMax / max(full.width, full.height))
    val thumb = if (scale < 0.99f) {
        val w = max(1, (full.width * scale).toInt())
        val h = max(1, (full.height * scale).toInt())
        val scaled = Bitmap.createScaledBitmap(full, w, h, true)
        // createScaledBitmap can return the source itself, and recycling it then would recycle the
        // thumbnail.
        if (scaled !== full) full.recycle()
        scaled
    } else full
    val dir = File(context.cacheDir, "mono-draft-thumbs").apply { mkdirs() }
    // Only letters, digits, '_' and '-' survive, capped at 64 chars, so the name cannot leave the
    // directory; ids differing only in replaced chars share one file.
    val safe = draftId.replace(Regex("[^a-zA-Z0-9_-]"), "_").take(64)
    val out = File(dir, "$safe.jpg")
    // An existing thumbnail for the same id is overwritten.
    FileOutputStream(out).use { stream ->
        thumb.compress(Bitmap.CompressFormat.JPEG, 82, stream)
    }
    thumb.recycle()
    out.absolutePath
}.getOrNull()

/**
 * Renders up to three marks in a row, or the anchor's single glyph when there are no marks,
 * onto a 108px square tile.
 */
fun renderDraft(anchor: String, pigmentKey: String?, marks: List<String>?, strokes: ArrayList<Stroke>): Bitmap {
    val size = 108
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.rgb(243, 239, 230))
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(28, 27, 25)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    val half = size / 2f
    val glyph = (size * 0.42f)
    if (marks.isNullOrEmpty()) {
        // A "mono" anchor is drawn as a line and needs no palette.
        val resolvedPalette = if (anchor == "mono") null else {
            PaletteLookup.findPaletteByKey(pigmentKey) ?: PaletteLookup.pickPaletteFor(anchor, emptySet())
        }
        drawMark(canvas, paint, anchor == "mono", resolvedPalette, RectF(half - glyph / 2f, half - glyph / 2f, half + glyph / 2f, half + glyph / 2f))
        return bitmap
    } else {
        // Up to three marks laid out side by side, centred horizontally.
        val shown = marks.take(3)
        val markSize = glyph * 0.62f
        val gap = glyph * 0.34f
        // With glyph 45.36, marks are 28.12 wide and 15.42 apart, so neighbours overlap; three
        // marks span 58.97.
        val totalW = (shown.size - 1) * gap + markSize
        val startX = half - totalW / 2f
        shown.forEachIndexed { i, markAnchor ->
            val pigment = if (markAnchor == "mono") null else {
                // The colour comes from the first stroke with this anchor; with no match, the
                // palette is picked from the anchor.
                val color = strokes.firstOrNull { it.anchor == markAnchor }?.color
                PaletteLookup.findPaletteByKey(color) ?: PaletteLookup.pickPaletteFor(markAnchor, emptySet())
            }
            val left = startX + i * gap
            val top = half - markSize / 2f
            drawMark(canvas, paint, markAnchor == "mono", pigment, RectF(left, top, left + markSize, half + markSize / 2f))
        }
        return bitmap
    }
}

fun drawMark(
    canvas: Canvas,
    paint: Paint,
    monochrome: Boolean,
    pigment: Palette2?,
    dst: RectF,
) {
    val w = dst.width()
    val h = dst.height()
    // Stroke width is 12% of the rect width, never below 4px.
    val strokeW = max(4f, w * 0.12f)
    paint.strokeWidth = strokeW
    if (monochrome) {
        // Mono: a plain vertical line.
        canvas.drawLine(dst.centerX(), dst.top + h * 0.08f, dst.centerX(), dst.bottom - h * 0.08f, paint)
        return
    }
    val glyph = pigment ?: Palette2.Arch
    val points = glyph.points
    // A cubic needs a start plus three points, so fewer than four draws nothing; points beyond
    // four are ignored.
    if (points.size < 4) return
    // Scale the pigment glyph's native 1024-unit space into the destination rect.
    val scaleX = w / 1024f
    val scaleY = h / 1024f
    val path = Path().apply {
        moveTo(dst.left + points[0].x * scaleX, dst.top + points[0].y * scaleY)
        cubicTo(
            dst.left + points[1].x * scaleX, dst.top + points[1].y * scaleY,
            dst.left + points[2].x * scaleX, dst.top + points[2].y * scaleY,
            dst.left + points[3].x * scaleX, dst.top + points[3].y * scaleY,
        )
    }
    canvas.drawPath(path, paint)
}
