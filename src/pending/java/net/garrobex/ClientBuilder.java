/*
 * Mutable settings holder for a network client. It holds the proxy, socket and TLS factories,
 * interceptor lists, timeouts, redirect and retry flags, authenticators, cookie and DNS handlers,
 * and the protocol and connection-spec lists. The constructor sets 10000 for each timeout, 1024
 * for the websocket compression threshold, redirects followed, and retry on connection failure
 * enabled. It also fills in the shared default specs, protocols, hostname checker and pinner. Both
 * timeout setters pass the value through Durations.checkDuration before storing it.
 */
package net.garrobex;

import app.library.version.PayloadHolder;
import app.office.AgentLinkSheet;
import app.thread.Durations;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import net.tls.HostChecker;

public final class ClientBuilder {
   public PendingOp eventListenerFactory = new PendingOp(4);
   public ProxySelector proxySelector;
   public final ArrayList interceptors = new ArrayList<>();
   public final ArrayList networkInterceptors = new ArrayList<>();
   public SocketFactory socketFactory;
   public SSLSocketFactory sslSocketFactory;
   public X509TrustManager trustManager;
   public boolean retryOnConnectionFailure = true;
   public int connectTimeout;
   public int readTimeout;
   public int writeTimeout;
   public int retryCount;
   public LanguageTag authenticator;
   public boolean followRedirects;
   public boolean followSslRedirects;
   public PayloadHolder connectionPool = new PayloadHolder(18);
   public LanguageTag proxyAuthenticator;
   public com.google.firebase.messaging.w_2 dispatcher = new com.google.firebase.messaging.w_2(5);
   public List protocols;
   public List connectionSpecs;
   public LanguageTag cookieJar;
   public AgentLinkSheet internalCache;
   public LanguageTag dns;
   public HostChecker hostnameVerifier;
   public CardRenderer certificatePinner;
   public long websocketCompressionThreshold;
   public PayloadHolder routeDatabase;

   public ClientBuilder() {
      // authenticator and proxyAuthenticator share the same NONE value.
      LanguageTag none = this.authenticator = LanguageTag.NONE;
      this.followRedirects = true;
      this.followSslRedirects = true;
      this.cookieJar = LanguageTag.NO_COOKIES;
      this.dns = LanguageTag.SYSTEM;
      this.proxyAuthenticator = none;
      // proxySelector, sslSocketFactory and trustManager are left null; only the plain socket
      // factory gets a default.
      SocketFactory factory = SocketFactory.getDefault();
      this.socketFactory = factory;
      this.connectionSpecs = PageResult.DEFAULT_CONNECTION_SPECS;
      this.protocols = PageResult.DEFAULT_PROTOCOLS;
      this.hostnameVerifier = HostChecker.INSTANCE;
      this.certificatePinner = CardRenderer.DEFAULT;
      this.connectTimeout = 10000;
      this.readTimeout = 10000;
      this.writeTimeout = 10000;
      this.websocketCompressionThreshold = 1024L;
   }

   // timeout is given in seconds
   public final void connectTimeout(long timeout) {
      TimeUnit unit = TimeUnit.SECONDS;
      this.connectTimeout = Durations.checkDuration("timeout", timeout, unit);
   }

   public final void readTimeout(long timeout, TimeUnit unit) {
      this.readTimeout = Durations.checkDuration("timeout", timeout, unit);
   }
}
