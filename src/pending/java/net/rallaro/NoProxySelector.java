/*
 * Single shared ProxySelector that answers every non-null URI with a one-element list holding
 * Proxy.NO_PROXY and ignores connection-failure reports.
 */
package net.rallaro;

import app.io.bytes.Logger2;


import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 A [ProxySelector] that always selects a direct connection.
 */
public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector instance;

    static {
        instance = new NoProxySelector();
    }

    @Override // java.net.ProxySelector
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    @Override // java.net.ProxySelector
    public final List<Proxy> select(URI uri) {
        // A null URI is reported through Logger2, and the method then returns null instead of a
        // list.
        if (uri != null)
            return CollectionsKt.listOf(Proxy.NO_PROXY);

        Logger2.reportNullArgument("uri must not be null");

        return null;
    }
}
