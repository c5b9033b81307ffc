/*
 * Builds TLS pieces from platform defaults. createSocketFactory initialises an SSL context with
 * the single X509 trust manager that createTrustManager picks from the default
 * TrustManagerFactory. createHostnameVerifier hands back HttpsURLConnection's default verifier.
 * Checked security exceptions are rethrown as RuntimeException, so callers need no try blocks.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrust {
    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSocketFactory() {
        TrustManager[] trustManagers = { createTrustManager() };
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // A null key-manager array lets the JSSE provider choose its default key managers.
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Platform default trust manager, backed by the system certificate store
    public static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The KeyStore cast selects the init overload that takes a key store; null there means
            // the system default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's array is returned, and any others are
            // ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        // This is reached only when the factory yields no X509TrustManager, so a normal return is
        // never null.
        throw new IllegalStateException("No X509TrustManager available");
    }
}
