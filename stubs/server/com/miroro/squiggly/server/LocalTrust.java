// For the HTTPS server stand-ins of stubs/server (servers that can't be had): a local certificate authority
// that this JVM trusts through its trust store setting (javax.net.ssl.trustStore), as a device trusts a real
// server's, and the certificate for 127.0.0.1 that a stand-in serves under it.
package com.miroro.squiggly.server;

import com.sun.net.httpserver.HttpsConfigurator;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class LocalTrust {
    private LocalTrust() {
    }

    /** A server's TLS side: a certificate for 127.0.0.1 signed by the authority. */
    public static HttpsConfigurator serving(HeldCertificate authority) {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1")
                .signedBy(authority).build();
        return new HttpsConfigurator(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext());
    }

    /** Writes a PKCS12 trust store holding the authority (and the JDK's authorities when asked). */
    public static File store(HeldCertificate authority, String alias, boolean withJdkAuthorities) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            if (withJdkAuthorities) {
                try (InputStream jdk = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
                    KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
                    cacerts.load(jdk, "changeit".toCharArray());
                    for (String name : Collections.list(cacerts.aliases())) {
                        store.setCertificateEntry(name, cacerts.getCertificate(name));
                    }
                }
            }
            store.setCertificateEntry(alias, authority.certificate());
            File file = File.createTempFile(alias + "-trust", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, "changeit".toCharArray());
            }
            return file;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Makes the store the JVM's trust store setting, and the default socket factory anew over it (it is made once per
     * JVM); so is Conscrypt's default trust manager (the TLS provider under Robolectric), dropped to be made anew.
     */
    public static void use(File store) throws IOException {
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            Field conscrypt = Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager");
            conscrypt.setAccessible(true);
            conscrypt.set(null, null);
        } catch (ReflectiveOperationException e) {
            // no Conscrypt in this JVM
        }
        try {
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The settings that use(store) makes, as arguments for the start. */
    public static String settings(File store) {
        return "-Djavax.net.ssl.trustStore=" + store.getPath()
                + " -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=changeit";
    }

    /** Drops the trust store setting. */
    public static void clear() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }
}
