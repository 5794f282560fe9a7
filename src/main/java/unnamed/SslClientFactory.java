/*
 * Builds an OkHttpClient.Builder whose TLS setup depends on NetworkUtil2.isLegacySslMode. Legacy
 * mode uses a socket factory from an SSLContext set up with the platform's default trust managers,
 * plus the default hostname verifier. The other mode takes the socket factory and hostname
 * verifier from HttpConfig, with CookieHandler as the trust manager. Both paths wrap any setup
 * exception in a RuntimeException, so callers get either a builder or an unchecked failure.
 */
package unnamed;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

public class SslClientFactory {
    /**
     * 获取处理ssl或非ssl请求的client对象.
     */
    public static OkHttpClient.Builder createClient(Context context) {
        if (NetworkUtil2.isLegacySslMode(context)) {
            return createOldNspClient();
        } else {
            return createV3Client(context);
        }
    }

    private static OkHttpClient.Builder createOldNspClient() {
        try {
            TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new java.security.SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builderSSL = new OkHttpClient.Builder();
            builderSSL.sslSocketFactory(sslSocketFactory);
            builderSSL.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            builderSSL.build();
            // The builder is returned rather than a client, so callers can add settings before
            // they build.
            return builderSSL;
        } catch (Exception exp) {
            throw new RuntimeException(exp);
        }
    }

    private static OkHttpClient.Builder createV3Client(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // This overload takes an X509TrustManager next to the socket factory, and
            // CookieHandler fills that role.
            builder.sslSocketFactory(HttpConfig.createSslSocketFactory(context), new CookieHandler(context));
            builder.hostnameVerifier(HttpConfig.hostnameVerifier);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return builder;
    }
}
