package app.ui;

import app.files2.BitmapCache;
import java.util.concurrent.TimeUnit;

public abstract class NetworkDefaults {
    public static final BitmapCache CACHE_CONFIG;
    public static final ga.u_2 HTTP_CLIENT;

    static {
        // 25165824 is 24 × 1024 × 1024.
        CACHE_CONFIG = new BitmapCache(25165824, 1);
        // Built once during class initialization, so every user shares one client.
        ga.t_2 clientBuilder = new ga.t_2();
        clientBuilder.a(12L);
        // Only this call names a unit (20 seconds). The 12 above is passed without one.
        clientBuilder.b(20L, TimeUnit.SECONDS);
        clientBuilder.h = true;
        HTTP_CLIENT = new ga.u_2(clientBuilder);
    }
}
