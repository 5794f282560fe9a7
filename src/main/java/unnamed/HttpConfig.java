package unnamed;

import android.content.Context;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS settings of the HTTPS client: a TLS socket factory over CookieHandler's trust checks, and
 * the platform's strict host name check.
 */
public class HttpConfig {
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLSocketFactory createSslSocketFactory(Context context) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new CookieHandler(context)}, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
