package app.compose.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.FileProvider
import app.shop.InkQrMatrix
import app.vault.VaultState
import selection.Candidate
import state.ValueHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Helpers that unwrap vault state and text, render a QR card bitmap, and share that card through an intent.
abstract class ComposeHelpers {
    companion object {
        @JvmStatic
        fun unwrapProfile(profileState: ValueHolder<*>): VaultState? {
            // A null value passes through, and any other non-VaultState value throws
            // ClassCastException.
            @Suppress("UNCHECKED_CAST")
            return profileState.value as VaultState?
        }

        @JvmStatic
        fun unwrapText(inviteState: ValueHolder<*>): String? {
            return inviteState.value as String?
        }
    }

    open fun accepts(candidate: Candidate): Boolean = true

    abstract fun showMessage(message: String)

    abstract fun setBusy(busy: Boolean)

    abstract fun setVisible(visible: Boolean)
}

suspend fun shareQrImage(
    context: Context,
    matrix: InkQrMatrix,
    title: String,
    label: String,
    value: String
) {
    val imageFile = withContext(Dispatchers.IO) {
        saveReferralQrImage(context, matrix, title, label)
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        if (imageFile != null) {
            // The authority must match a FileProvider declared for the cache "previews" folder, or
            // this call throws.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                imageFile
            )
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            type = "text/plain"
        }
        // The text extra is always set, so the plain-text fallback still carries the title and
        // value.
        putExtra(Intent.EXTRA_TEXT, "$title\n$value")
    }
    // If no activity can handle the chooser, the failure is ignored and nothing is shown.
    runCatching {
        context.startActivity(Intent.createChooser(intent, title))
    }
}

fun renderQrBitmap(
    matrix: InkQrMatrix,
    title: String,
    label: String
): Bitmap {
    val width = 1080
    val height = 1350
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(0xFFF6F4EF.toInt())

    val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
    }
    val cardBounds = RectF(108f, 150f, width - 108f, height - 150f)
    canvas.drawRoundRect(cardBounds, 48f, 48f, cardPaint)

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x18171614
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    canvas.drawRoundRect(cardBounds, 48f, 48f, strokePaint)

    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF171614.toInt()
        textSize = 72f
        typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC)
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText("mono", width / 2f, 290f, titlePaint)

    val qrPaint = Paint().apply {
        color = 0xFF171614.toInt()
    }
    val qrSize = 520f
    // For example, a 21-module matrix gives 520 / 21 ≈ 24.76px per module.
    val moduleSize = qrSize / matrix.size
    // (1080 − 520) / 2 = 280, so the code spans x 280–800 and y 370–890, between the heading at
    // 290 and the title at 1000.
    val left = (width - qrSize) / 2f
    val top = 370f
    for (y in 0 until matrix.size) {
        for (x in 0 until matrix.size) {
            // Modules are stored row-major as one flat list, so modules must hold at least size ×
            // size entries.
            if (matrix.modules[y * matrix.size + x]) {
                // Each square is widened by 0.5px so fractional edges of neighbouring modules
                // overlap instead of leaving seams, since qrPaint has no anti-aliasing.
                canvas.drawRect(
                    left + (x * moduleSize),
                    top + (y * moduleSize),
                    left + ((x + 1) * moduleSize) + 0.5f,
                    top + ((y + 1) * moduleSize) + 0.5f,
                    qrPaint
                )
            }
        }
    }

    val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF171614.toInt()
        textSize = 44f
        typeface = Typeface.SERIF
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(title, width / 2f, 1000f, labelPaint)

    val detailPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF6E6E73.toInt()
        textSize = 30f
        typeface = Typeface.MONOSPACE
        textAlign = Paint.Align.CENTER
    }
    canvas.drawText(label, width / 2f, 1066f, detailPaint)

    return bitmap
}

private suspend fun saveReferralQrImage(
    context: Context,
    matrix: InkQrMatrix,
    title: String,
    label: String
): File? = withContext(Dispatchers.IO) {
    val bitmap = renderQrBitmap(matrix, title, label)
    val directory = File(context.cacheDir, "previews").apply { mkdirs() }
    // A fixed name means each share overwrites the previous image.
    val file = File(directory, "invite-qr.png")
    runCatching {
        file.outputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
    }.fold(
        onSuccess = { file },
        onFailure = { null }
    ).also {
        // Recycled on both success and failure, because only the file is used afterwards.
        bitmap.recycle()
    }
}
