/*
 * An X509TrustManager that hands server certificate checks to the platform's default trust
 * manager, which is built once when the class loads. That default comes from a TrustManagerFactory
 * using the default algorithm and initialised with a null KeyStore, which selects the system trust
 * store. getDefaultCertificates exposes that same instance.
 */
package com.zebra.rfid.api3;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager implements X509TrustManager {

    static TrustManagerFactory trustManagerFactory;
    private static final X509TrustManager  defaultTrustManager = getSystemTrustManager();

    /**
     * Throws IllegalStateException if the algorithm is missing, the factory fails to initialise,
     * or no X509TrustManager is found. Because this runs in a static initializer, that surfaces as
     * ExceptionInInitializerError on first use of the class. If the factory returns several X509
     * managers, the last one is kept.
     */
    private static X509TrustManager getSystemTrustManager() {
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Should never happen");
        }

        try {
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new IllegalStateException("Should never happen");
        }
        X509TrustManager x509TrustManager = null;
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) tm;
            }
        }
        if (x509TrustManager == null) {
            throw new IllegalStateException("Should never happen");
        }
        return x509TrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the default manager rejects the chain, which ends the
        // TLS handshake.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    public X509TrustManager getDefaultCertificates(){
        return defaultTrustManager;
    }
}
