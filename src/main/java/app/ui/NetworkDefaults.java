/*
 * Builds one shared BitmapCache and one shared OkHttpClient when the class first loads, so all
 * callers reuse the same client and its connection pool.
 */
package app.ui;

import app.files2.BitmapCache;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public abstract class NetworkDefaults {
    public static final BitmapCache CACHE_CONFIG;
    public static final OkHttpClient HTTP_CLIENT;

    static {
        CACHE_CONFIG = new BitmapCache(25165824, 1);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect attempts give up after 12 seconds and reads after 20.
        clientBuilder.connectTimeout(12L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.followRedirects(true);
        HTTP_CLIENT = clientBuilder.build();
    }
}
