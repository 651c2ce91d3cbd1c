package app.install

import okhttp3.Call
import java.io.File

/** How a download ended. */
internal enum class DownloadResult { OK, CANCELLED, FAILED }

/**
 * Runs [call] and writes the body to [tmp]. The answer must be a success from an allowed URL and
 * exactly [sizeBytes] long; [onProgress] gets the percentage each time it moves, and [isCancelled]
 * is asked between reads.
 */
internal fun downloadToFile(
    call: Call,
    tmp: File,
    sizeBytes: Long,
    isAllowedUrl: (String) -> Boolean,
    isCancelled: () -> Boolean,
    onProgress: (Int) -> Unit,
): DownloadResult {
    call.execute().use { response ->
        if (!response.isSuccessful || !isAllowedUrl(response.request.url.toString())) return DownloadResult.FAILED
        val body = response.body ?: return DownloadResult.FAILED
        val declared = body.contentLength()
        if (declared >= 0 && declared != sizeBytes) return DownloadResult.FAILED
        var written = 0L
        var lastPct = -1
        body.byteStream().use { input ->
            tmp.outputStream().use { out ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    if (isCancelled()) return DownloadResult.CANCELLED
                    val n = input.read(buf)
                    if (n < 0) break
                    written += n
                    if (written > sizeBytes) return DownloadResult.FAILED
                    out.write(buf, 0, n)
                    val pct = (written * 100 / sizeBytes).toInt()
                    if (pct != lastPct) {
                        lastPct = pct
                        onProgress(pct)
                    }
                }
            }
        }
        if (isCancelled()) return DownloadResult.CANCELLED
        return if (written == sizeBytes) DownloadResult.OK else DownloadResult.FAILED
    }
}
