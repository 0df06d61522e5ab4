/*
 * Builds a TLS SSLContext that trusts one X.509 certificate, read from a raw resource chosen by
 * environment name. getSSLContext parses the certificate, getConfiguredKeyStore puts it in a fresh
 * in-memory key store, and getConfiguredTrustManagers turns that store into trust managers for
 * init. Errors are logged, not thrown. A failure before SSLContext.getInstance returns null, while
 * missing trust managers return a context on which init was never called.
 */
package com.miroro.corelib.util;

import android.content.Context;

import com.miroro.corelib.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import timber.log.Timber;

public class SSLCertificate {

    public static SSLContext getSSLContext(String environment, Context context) {
        SSLContext sslContext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream cert = new BufferedInputStream(getCertificateFileSource(environment, context));
            Certificate ca = cf.generateCertificate(cert);
            sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = getConfiguredTrustManagers(ca);

            // Initialize the ssl context to have the certificate
            // as one of the trusted certificates
            if (trustManagers != null) {
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // lets the provider use its default.
                sslContext.init(null, trustManagers, null);
            }
            cert.close();
        } catch (Exception ex) {
            Timber.e("Exception while resolving SSL certificate: %s", ex.getMessage());
        }
        return sslContext;
    }

    private static TrustManager[] getConfiguredTrustManagers(Certificate ca) {
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Each getConfiguredKeyStore call builds a new store holding only ca, so the store
            // checked here and the one passed to init are separate objects with the same content.
            if (getConfiguredKeyStore(ca) == null) {
                return null;
            }
            tmf.init(getConfiguredKeyStore(ca));
        } catch (Exception ex) {
            Timber.e("Exception while fetching trust managers: %s", ex.getMessage());
        }
        if (tmf != null) {
            if (tmf.getTrustManagers() != null) {
                return tmf.getTrustManagers();
            } else {
                Timber.e("Can't get trust managers for this CA");
                return null;
            }
        }
        return null;
    }

    private static KeyStore getConfiguredKeyStore(Certificate ca) {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty key store, which must happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception ex) {
            Timber.e("Exception while configuring Key Store %s", ex.getMessage());
        }
        return keyStore;
    }

    private static InputStream getCertificateFileSource(String environment, Context context) {
        // The match ignores case, so PRODUCTIONEXTERNAL picks prodcert. Every other value, null
        // included, picks stgcert.
        if ("productionExternal".equalsIgnoreCase(environment)) {
            return context.getResources().openRawResource(R.raw.prodcert);
        } else {
            return context.getResources().openRawResource(R.raw.stgcert);
        }
    }
}
