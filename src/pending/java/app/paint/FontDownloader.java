package app.paint;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import app.model.ValueMapper;
import kotlin.Result;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class FontDownloader {
    public static final da.m_2 loaderScope = g9.a_2.d(new ValueMapper(1));

    public static final ga.u_2 httpClient;

    static {
        ga.t_2 builder = new ga.t_2();
        builder.a(15L);
        builder.b(60L, TimeUnit.SECONDS);
        builder.h = false;
        builder.i = false;

        // Built once when the class loads and shared by every download.
        httpClient = new ga.u_2(builder);
    }

    /**
     * Accepts lowercase hex only, exactly 64 characters, so an uppercase digest does not match.
     */
    public static final Regex SHA256_PATTERN = new Regex("^[0-9a-f]{64}$");

    /**
     * Requires the fixed https font folder and an .otf or .ttf ending. Any "..", even inside a
     * file name like "a..b.ttf", is rejected.
     */
    public static boolean isAllowedFontUrl(String str) {
        if (StringsKt.startsWith(str, "https://updates.fonthost.example/app/fonts/", false)
                && (StringsKt.endsWith(str, ".otf", false) || StringsKt.endsWith(str, ".ttf", false))
                && !StringsKt.contains(str, "..", false))
            return true;
        return false;
    }

    /**
     * Any read or hashing failure yields false instead of an exception. The match is exact string
     * equality, so the expected value must be formatted the same way as the digest text.
     */
    public static boolean verifySha256(File file, String str) {
        Object result;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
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
                g9.a_2.i(fileInputStream, th);
                throw th;
            }

            fileInputStream.close();
            byte[] sha256Hash = digest.digest();
            sha256Hash.getClass();
            result = r8.k_2.K1(sha256Hash, "", new ValueMapper(2));
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }

        String hexDigest = (String) (result instanceof Result.Failure ? null : result);
        if (hexDigest == null) {
            return false;
        }
        return hexDigest.equals(str);
    }
}
