// Stand-in for Jetpack Security's MasterKeys (androidx.security:security-crypto is not on Maven
// Central). The key of an alias is made on first use and kept in the app's private preferences,
// as there is no Android Keystore off a device; EncryptedSharedPreferences uses it.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class MasterKeys {
    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(
            "_androidx_security_master_key_", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private static final String KEY_STORE = "__androidx_security_crypto_keys__";

    private MasterKeys() {
    }

    public static String getOrCreate(KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        return spec.getKeystoreAlias();
    }

    static synchronized SecretKey key(Context context, String alias, String purpose) {
        SharedPreferences store = context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
        String name = alias + "/" + purpose;
        String encoded = store.getString(name, null);
        if (encoded == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            store.edit().putString(name, encoded).commit();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }
}
