/*
 * Under Robolectric, this class replaces ResourceCompanion's static initializer and its
 * getResource. getResource returns the root certificate as Base64 of a JSON object whose issuer
 * and owner are both DALVARIO and whose PUBLIC_KEY is the PEM text of an RSA key pair. rootKeys
 * creates that pair lazily and shares it, so certificates a test signs with its private key verify
 * against the root the module reads.
 */
package com.dalvario.livelockapi.cert;

import static com.dalvario.livelockapi.cert.ResourceConstants.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow, registered in robolectric.properties (tests and the start): stands in for the
 * Dalvario native library {@code libresources.so} behind {@link ResourceCompanion}, which can't be
 * had. The library is not loaded, and it decodes nothing: its root certificate is a placeholder, a
 * self-issued certificate over an RSA key pair made once per run, whose private key
 * {@link #rootKeys()} hands to tests that issue customer certificates.
 */
@Implements(ResourceCompanion.class)
public class ShadowResourceCompanion {
  /**
   * Stays null until rootKeys first runs. After that, the same pair serves getResource and every
   * test that signs with the root.
   */
  private static KeyPair rootKeys;

  /** Replaces the class initializer, which loads the native library. */
  public static void __staticInitializer__() {}

  /**
   * Synchronized so that two first callers cannot each create a pair and leave signatures that
   * disagree with the published key.
   */
  public static synchronized KeyPair rootKeys() throws NoSuchAlgorithmException {
    if (rootKeys == null) {
      KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
      generator.initialize(2048);
      rootKeys = generator.generateKeyPair();
    }
    return rootKeys;
  }

  @Implementation
  protected String getResource() throws NoSuchAlgorithmException, JSONException {
    // Unlike the test helper pem, this PEM text ends with a newline after the END marker.
    String publicKey = BEGIN_PUB_KEY + "\n"
        + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(rootKeys().getPublic().getEncoded())
        + "\n" + END_PUB_KEY + "\n";
    // The root carries only its type, issuer, owner and public key, with no validity times, data
    // or signature.
    JSONObject root = new JSONObject()
        .put(TYPE, CERT)
        .put(ISSUER, DALVARIO)
        .put(OWNER, DALVARIO)
        .put(PUBLIC_KEY, publicKey);
    return Base64.getEncoder().encodeToString(root.toString().getBytes(StandardCharsets.UTF_8));
  }
}
