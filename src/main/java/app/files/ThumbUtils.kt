package app.files

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import app.files2.BookFile
import app.files2.isImage
import app.files2.isPdf
import app.files2.isVideo
import java.io.File

/** Thumbnails for the files lists, from a downloaded copy: an image scaled down, a video's first frame, a PDF's first page. */
object ThumbUtils {
    /** The longest side a thumbnail needs. */
    const val SIZE = 480

    /** The thumbnail of [src] (the download of [file]), or null when it can't be decoded. */
    fun decodeThumbnail(src: File, file: BookFile): Bitmap? = runCatching {
        when {
            file.isImage -> decodeSampled(src)
            file.isVideo -> MediaMetadataRetriever().let { r ->
                try {
                    r.setDataSource(src.path)
                    r.getFrameAtTime(0)
                } finally {
                    r.release()
                }
            }
            file.isPdf -> ParcelFileDescriptor.open(src, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
                PdfRenderer(fd).use { pdf ->
                    if (pdf.pageCount == 0) null else pdf.openPage(0).use { page ->
                        val h = (SIZE.toFloat() * page.height / page.width.coerceAtLeast(1)).toInt().coerceIn(1, SIZE * 2)
                        Bitmap.createBitmap(SIZE, h, Bitmap.Config.ARGB_8888).also {
                            it.eraseColor(-1)
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
            else -> null
        }
    }.getOrNull()

    private fun decodeSampled(src: File): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(src.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= SIZE) sample *= 2
        return BitmapFactory.decodeFile(src.path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
