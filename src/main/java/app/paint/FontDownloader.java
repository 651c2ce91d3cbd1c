/*
 * Shared tools for fetching font files: a lenient JSON parser, an HTTP client, a URL check and a
 * SHA-256 file check. The client and the parser are created once, when the class loads, and every
 * caller shares them. isAllowedFontUrl limits which addresses may be fetched. verifySha256
 * confirms that a file on disk matches its expected digest.
 */
package app.paint;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.OkHttpClient;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class FontDownloader {
    /**
     * Unknown keys are ignored, so extra JSON fields don't make decoding fail.
     */
    public static final Json loaderScope = JsonKt.Json(Json.Default, builder -> { builder.setIgnoreUnknownKeys(true); return Unit.INSTANCE; });

    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        // Redirects are followed for neither HTTP nor HTTPS, so a 3xx response is returned as it
        // is instead of leading to another address.
        builder.followRedirects(false);
        builder.followSslRedirects(false);

        httpClient = new OkHttpClient(builder);
    }

    /**
     * Matches exactly 64 lowercase hex digits, the form verifySha256 produces; an uppercase digest
     * does not match.
     */
    public static final Regex SHA256_PATTERN = new Regex("^[0-9a-f]{64}$");

    /**
     * Requires the font host's font folder (FontHost, the one the font list came from) and an .otf or .ttf ending. Any "..", even inside a
     * file name like "a..b.ttf", is rejected.
     */
    public static boolean isAllowedFontUrl(String str) {
        // With host H, "H/app/fonts/NotoSerifSC_400.otf" passes, while "H/app/fonts/x.woff" and
        // "H/app/other/x.ttf" fail; the checks are case-sensitive, so ".TTF" fails too.
        if (StringsKt.startsWith(str, FontHost.getCurrent() + "/app/fonts/", false)
                && (StringsKt.endsWith(str, ".otf", false) || StringsKt.endsWith(str, ".ttf", false))
                && !StringsKt.contains(str, "..", false))
            return true;
        return false;
    }

    public static boolean verifySha256(File file, String str) {
        Object result;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Reads in 16 KB chunks, so a large font is never held in memory all at once.
            byte[] buffer = new byte[16384];

            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            } catch (Throwable th) {
                // Closes the stream and rethrows; the outer catch then turns the error into a
                // false result.
                CloseableKt.closeFinally(fileInputStream, th);
                throw th;
            }

            fileInputStream.close();
            byte[] sha256Hash = digest.digest();
            sha256Hash.getClass();
            // Each byte becomes two lowercase hex digits, joined with no separator, giving 64
            // characters.
            result = ArraysKt.joinToString(sha256Hash, "", "", "", -1, "...", b -> String.format("%02x", b));
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }

        // Any failure, such as a missing or unreadable file, becomes null and so returns false.
        String hexDigest = (String) (result instanceof Result.Failure ? null : result);
        if (hexDigest == null) {
            return false;
        }
        // The comparison is exact and case-sensitive, so the expected value must be lowercase hex.
        return hexDigest.equals(str);
    }
}
