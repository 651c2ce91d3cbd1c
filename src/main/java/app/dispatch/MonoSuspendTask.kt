package app.dispatch

import android.content.Context
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import app.paint.FontDownloader
import app.paint.FontEntry
import app.paint.FileNameComparator
import app.paint.FontFileFilter
import app.paint.FontHost
import app.paint.FontManager
import app.paint.Ready
import app.paint.Script
import app.paint.Unavailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import okhttp3.Request
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The font download that FontManager.load starts on its font scope (kind 6): [script]'s serif [fontFamily] for
 * [appContext]. Files kept from an earlier download are used as they are; otherwise the font host's list
 * (`<host>/app/fonts/fonts.json`: `{"fonts":[{family, weight, file, url, sha256}]}`) names the family's files, each
 * is fetched from the host's font folder and kept only when its SHA-256 matches. The fonts state ends Ready with the
 * family, or Unavailable with the reason; a newer request for another script wins.
 */
class MonoSuspendTask(
    private val appContext: Context,
    private val script: Script,
    private val fontFamily: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val started = System.currentTimeMillis()
        val result = try {
            val files = cachedFiles().ifEmpty { download() }
            val fonts = files.map { (weight, file) -> Font.Builder(file).setWeight(weight).build() }
            val builder = FontFamily.Builder(fonts.first())
            fonts.drop(1).forEach { builder.addFont(it) }
            Ready(script, builder.build(), System.currentTimeMillis() - started, files.sumOf { it.second.length() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Unavailable(script, e.message ?: e.javaClass.simpleName)
        }
        if (FontManager.currentScript == script) FontManager.fontState.value = result
    }

    private val dir get() = File(appContext.filesDir, "fonts")

    /** The cache name prefix: the family without spaces ("NotoSerifSC"); files are `<prefix>_<weight>.<ext>`. */
    private val prefix get() = fontFamily.replace(" ", "")

    private fun cachedFiles(): List<Pair<Int, File>> =
        (dir.listFiles(FontFileFilter(prefix)) ?: emptyArray()).sortedWith(FileNameComparator())
            .mapNotNull { f -> f.nameWithoutExtension.substringAfterLast('_').toIntOrNull()?.let { it to f } }

    private fun download(): List<Pair<Int, File>> {
        val entries = fontList().ifEmpty { throw IllegalStateException("$fontFamily is not on the font host") }
        dir.mkdirs()
        val saved = mutableListOf<File>()
        return try { entries.map { entry ->
            val ext = entry.fileName.substringAfterLast('.', "ttf")
            val tmp = File(dir, "$prefix.${entry.weight}.part")
            val request = Request.Builder().url(entry.url).build()
            FontDownloader.httpClient.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IllegalStateException("${entry.fileName}: HTTP ${response.code}")
                tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            if (!FontDownloader.verifySha256(tmp, entry.sha256)) {
                tmp.delete()
                throw IllegalStateException("${entry.fileName}: checksum mismatch")
            }
            val file = File(dir, "${prefix}_${entry.weight}.$ext")
            if (!tmp.renameTo(file)) throw IllegalStateException("${entry.fileName}: not saved")
            saved += file
            entry.weight to file
        } } catch (e: Exception) {
            saved.forEach { it.delete() }
            throw e
        }
    }

    /** The family's files on the font host's list that come from its font folder with a well-formed digest. */
    private fun fontList(): List<FontEntry> {
        val host = FontHost(appContext).value
        val request = Request.Builder().url("$host/app/fonts/fonts.json").header("Accept", "application/json").build()
        val text = FontDownloader.httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("font list: HTTP ${response.code}")
            response.body?.string().orEmpty()
        }
        val fonts = (FontDownloader.loaderScope.parseToJsonElement(text) as? JsonObject)?.get("fonts") as? JsonArray ?: return emptyList()
        return fonts.mapNotNull { item ->
            val o = item as? JsonObject ?: return@mapNotNull null
            fun s(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
            if (s("family") != fontFamily) return@mapNotNull null
            val weight = (o["weight"] as? JsonPrimitive)?.intOrNull ?: return@mapNotNull null
            FontEntry(weight, s("file") ?: return@mapNotNull null, s("url") ?: return@mapNotNull null, s("sha256") ?: return@mapNotNull null)
        }.filter { FontDownloader.isAllowedFontUrl(it.url) && FontDownloader.SHA256_PATTERN.matches(it.sha256) }
            .sortedBy { it.weight }
    }
}
