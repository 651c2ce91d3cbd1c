package app.model2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import app.brain.DayIndex
import app.paint.BookPaperScheme
import app.paint.PaperType
import java.io.File
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The year page's Share (StartLoadTask): draws the year of [dayIndex] as a picture and hands it to the share sheet
 * through [shareImage], which sets [failed] when that can't be done and clears [loading] after.
 */
class ImageShareCoroutine(
    private val context: Context,
    private val dayIndex: DayIndex,
    private val size: Int,
    private val date: LocalDate,
    private val locale: Locale,
    private val paperScheme: BookPaperScheme,
    private val failed: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.shareImage(context, loading, date, locale, size, paperScheme, dayIndex, failed)
}

/**
 * The year of [now] as a square PNG of [size] pixels on the book's paper ([scheme]): the year and how many days were
 * written, then one row a month (its name in [locale]) with a cell a day, shaded by how much the day holds. Written
 * to the cache's shared/ folder and handed out through the app's FileProvider.
 */
internal fun buildYearShareImage(context: Context, index: DayIndex, size: Int, now: LocalDate, locale: Locale, scheme: BookPaperScheme): Uri {
    fun argb(type: PaperType) = Color(scheme.colorFor(type).toULong()).toArgb()
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(argb(PaperType.Paper))
    val ink = argb(PaperType.Ink)
    val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ink; textSize = size / 16f }
    val margin = size / 16f
    val days = (1..now.lengthOfYear()).map { now.withDayOfYear(it) }
    val weights = index.countsOn(ArrayList(days), LocalDate.now())
    val written = weights.count { (it as? Float ?: 0f) > 0f }
    canvas.drawText(now.year.toString(), margin, margin + text.textSize, text)
    text.textSize = size / 32f
    canvas.drawText(if (written == 1) "1 day written" else "$written days written", margin, margin * 1.6f + size / 16f + text.textSize, text)
    val top = size * 0.28f
    val labelWidth = size * 0.12f
    val cell = minOf((size - 2 * margin - labelWidth) / 31f, (size - top - margin) / 12f)
    val shade = Paint(Paint.ANTI_ALIAS_FLAG)
    text.textSize = cell * 0.6f
    for (m in 1..12) {
        val month = YearMonth.of(now.year, m)
        val y = top + (m - 1) * cell
        canvas.drawText(month.month.getDisplayName(TextStyle.SHORT, locale), margin, y + cell * 0.75f, text)
        for (d in 1..month.lengthOfMonth()) {
            val weight = weights[month.atDay(d).dayOfYear - 1] as? Float
            shade.color = ink
            shade.alpha = if (weight == null) 10 else (20 + 200 * weight).toInt()
            val x = margin + labelWidth + (d - 1) * cell
            canvas.drawRoundRect(RectF(x + 1, y + 1, x + cell - 1, y + cell - 1), cell / 5, cell / 5, shade)
        }
    }
    val file = File(context.cacheDir, "shared/year-${now.year}.png")
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    bitmap.recycle()
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
