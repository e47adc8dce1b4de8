/*
 * Builds process-wide TLS settings: a trust manager, a TLS socket factory that uses it, and a
 * hostname verifier. Despite their names, the trust manager passes each decision to the platform's
 * default trust store, and the verifier passes each decision to HttpsURLConnection's default
 * verifier.
 */
package com.belnoria.base.net.trustmanager;

import com.belnoria.base.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLParams {

    public static X509TrustManager trustManager = new HttpsTrustManager();
    /**
     * Static fields initialize in textual order, so trustManager is already set when
     * createSSLSocketFactory reads it. Moving this line above it would hand init a null entry.
     */
    public static SSLSocketFactory sslSocketFactory = createSSLSocketFactory();
    public static HostnameVerifier hostnameVerifier = new TrustAllHostnameVerifier();

    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return ssfFactory;
    }


    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class HttpsTrustManager implements X509TrustManager {

        /**
         * Resolved when the instance is constructed. If no platform trust manager exists, the
         * IllegalStateException escapes SSLParams' static initialization as an
         * ExceptionInInitializerError.
         */
        private final X509TrustManager mDelegate = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
            try {
                mDelegate.checkClientTrusted(arg0, arg1);
            } catch (CertificateException e) {
                // Rethrows the original CertificateException itself, even though these overrides
                // declare no checked exceptions.
                HttpsTrustManager.<RuntimeException>throwUnchecked(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
            try {
                mDelegate.checkServerTrusted(arg0, arg1);
            } catch (CertificateException e) {
                HttpsTrustManager.<RuntimeException>throwUnchecked(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mDelegate.getAcceptedIssuers();
        }

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trust anchors; the
                // first X509TrustManager it offers is taken.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void throwUnchecked(Throwable t) throws E {
            throw (E) t;
        }

    }

}
