/*
 * Makes one HTTPS connection trust only a CA certificate bundled as a raw app resource. It loads
 * that X.509 certificate, places it alone in an empty in-memory KeyStore, builds a
 * TrustManagerFactory from the store, and installs a TLSSocketFactory that uses the factory's
 * trust managers. Each stage runs only if the previous stage produced its object. Every failure is
 * only logged, so a failure at any stage leaves the connection's socket factory as it was. The
 * factory can only be set before the connection connects.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

import com.miroro.amp.httpsclient.TLSSocketFactory;
import android.content.Context;

import com.miroro.platform.mobile.push.android.sumosdk.R;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;

public class CertificatePinner {
    private static final int certResource = R.raw.wm_intermediate_ca;

    public static void pinCertificate(Context context, HttpsURLConnection connection) {
        Certificate ca = null;
        CertificateFactory cf = null;
        InputStream caInput = null;
        try {
            SumoLog.d("DEV: CertPinner: PackageName: " + context.getPackageName());
            // The resource is looked up by name in the app's package at runtime. If it is missing,
            // the id is 0, openRawResource throws, and the general catch logs the error.
            int certResourceName = context.getResources().getIdentifier("wm_intermediate_ca", "raw", context.getPackageName());
            cf = CertificateFactory.getInstance("X.509");
            caInput = new BufferedInputStream(context.getResources().openRawResource(certResourceName));
            // Reads the first certificate from the stream; the cast below is valid because the
            // factory type is X.509.
            ca = cf.generateCertificate(caInput);
            SumoLog.d("ca=" + ((X509Certificate) ca).getSubjectDN());
        } catch (CertificateException e) {
            SumoLog.e("CertificateException while creating ca", e);
        } catch (Exception e) {
            SumoLog.e("Unknown error while creating ca", e);
        } finally {
            // Closing happens in finally, so the stream is released whether parsing succeeded or
            // not.
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (Exception e) {
                    SumoLog.e("Error closing certificate file");
                }
            }
        }

        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = null;
        if (ca != null) {
            SumoLog.d("CA is set, creating keystore");
            try {
                String keyStoreType = KeyStore.getDefaultType();
                keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null input creates an empty store; setCertificateEntry throws if
                // the store was never loaded.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
            } catch (Exception e) {
                SumoLog.e("error while creating key store for ca", e);
            }
        }
        TrustManagerFactory tmf = null;
        if (keyStore != null) {
            SumoLog.d("Keystore is set, creating TrustManagerFactory");
            try {
                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // Initialising with this single-entry store means server chains are checked only
                // against this CA, not against the system CAs.
                tmf.init(keyStore);
            } catch (Exception e) {
                SumoLog.e("error while creating trust manager factory for keystore", e);
            }
        }
        if (tmf != null) {
            SumoLog.d("TrustManagerFactory is set, setting SSLSocketFactory");
            try {
                // Create a socket factory that uses our TrustManager
                connection.setSSLSocketFactory(new TLSSocketFactory(null, tmf.getTrustManagers(), new java.security.SecureRandom()));
                SumoLog.d("SSLSocketFactory set");
            } catch (Exception e) {
                SumoLog.e("error while setting up ssl context for trust manager factory", e);
            }
        }
    }
}
