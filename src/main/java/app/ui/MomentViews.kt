@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.model2.HttpMethod
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import kotlinx.coroutines.isActive
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// A day moment's card (app.portrait.PublishedPageContent, kind 1): its photos and its time.

/** Photo [fileId] (GET …/files/{id}/content through [sync]), cropped to [modifier]; a paper-coloured box until it has come. */
@Composable
fun PageImage(fileId: String, sync: app.chat.SyncManager, modifier: Modifier) {
    val image by produceState<ImageBitmap?>(null, fileId) {
        val bytes = runCatching { sync.api.requestData(HttpMethod.GET, "/api/mono/v1/files/$fileId/content") as? ByteArray }.getOrNull()
        val decoded = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap()
        if (isActive) value = decoded
    }
    val shown = image
    if (shown != null) {
        Image(shown, null, modifier, contentScale = ContentScale.Crop)
    } else {
        Box(modifier.background(Color(LocalBookPaperScheme.current.colorFor(PaperType.Surface).toULong())))
    }
}

/** The hour and minute of [at] (an ISO date-time, or a time of day) in this device's zone; [at] itself when it is neither. */
fun formatTimeOfDay(at: String): String {
    val time = runCatching { OffsetDateTime.parse(at).atZoneSameInstant(ZoneId.systemDefault()).toLocalTime() }.getOrNull()
        ?: runCatching { LocalTime.parse(at) }.getOrNull()
        ?: return at
    return time.format(DateTimeFormatter.ofPattern("HH:mm"))
}
