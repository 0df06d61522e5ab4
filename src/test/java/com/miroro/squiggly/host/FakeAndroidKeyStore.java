/*
 * FakeAndroidKeyStore is a JCA provider registered as "AndroidKeyStore". It stores AES keys in one
 * static map that all its key stores and key generators share. Generator makes a real AES key
 * through SunJCE and files it under the alias from the KeyGenParameterSpec. Store answers lookups
 * from the same map, so a key generated under an alias can be read back from any KeyStore
 * instance. install() must run before anything asks JCA for "AndroidKeyStore". The map is never
 * cleared here, so keys stay for the rest of the JVM.
 */
package com.miroro.squiggly.host;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's "AndroidKeyStore" is not on a JVM: this provider keeps AES keys in memory under their
 * alias, so Jetpack Security's encrypted preferences run in tests and the start.
 */
public final class FakeAndroidKeyStore extends Provider {
  /**
   * This map is static, so every Store and Generator instance, and every test in the JVM, sees the
   * same keys.
   */
  static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

  private FakeAndroidKeyStore() {
    // The provider's name must be "AndroidKeyStore", so that getInstance calls naming that
    // provider resolve here.
    super("AndroidKeyStore", "1", "in-memory AndroidKeyStore");
    // JCA builds these classes by name through public no-argument constructors, which is why they
    // are public static nested classes.
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyGenerator.AES", Generator.class.getName());
  }

  public static synchronized void install() {
    // Synchronized and idempotent: once a provider with this name is present, nothing is added,
    // and addProvider puts it last in the preference order.
    if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new FakeAndroidKeyStore());
  }

  public static final class Store extends KeyStoreSpi {
    /**
     * Passwords are ignored everywhere in this store.
     */
    @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
    /**
     * Only secret keys are kept, so certificate chains and certificates are always null.
     */
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    /**
     * The creation date is the time of the call, not the time the key was stored.
     */
    @Override public Date engineGetCreationDate(String alias) { return new Date(); }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
    /**
     * Keys given as raw bytes and certificate entries are refused.
     */
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
    @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
    @Override public int engineSize() { return KEYS.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    /**
     * Loading and storing do nothing; the contents live only in the static map.
     */
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
    @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) {
      Key key = KEYS.get(alias);
      // An entry exists only for a SecretKey, and any other alias gives null.
      return key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key) : null;
    }
  }

  public static final class Generator extends KeyGeneratorSpi {
    private String alias;
    /**
     * The size stays at 256 bits unless an init call changes it.
     */
    private int size = 256;

    @Override protected void engineInit(SecureRandom random) {}
    @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }
    /**
     * Only a KeyGenParameterSpec is accepted; any other parameter type fails the cast.
     */
    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
      KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
      alias = spec.getKeystoreAlias();
      // A size of zero or less counts as unset and leaves the current size in place.
      if (spec.getKeySize() > 0) size = spec.getKeySize();
    }

    @Override protected SecretKey engineGenerateKey() {
      try {
        // SunJCE is named explicitly so the lookup cannot come back to this provider's own
        // KeyGenerator.AES.
        KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
        aes.init(size);
        SecretKey key = aes.generateKey();
        // A key generated without an alias is returned but never stored.
        if (alias != null) KEYS.put(alias, key);
        return key;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
