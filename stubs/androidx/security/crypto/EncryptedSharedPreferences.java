// Stand-in for Jetpack Security's EncryptedSharedPreferences (androidx.security:security-crypto is
// not on Maven Central): plain preferences whose keys are encrypted deterministically (AES-GCM with
// an IV derived from the key) and whose values are encrypted with AES-GCM under a random IV, with
// the MasterKeys stand-in's keys.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class EncryptedSharedPreferences implements SharedPreferences {
    public enum PrefKeyEncryptionScheme { AES256_SIV }

    public enum PrefValueEncryptionScheme { AES256_GCM }

    private static final int IV_LENGTH = 12;
    private final SharedPreferences prefs;
    private final SecretKey keyKey;
    private final SecretKey valueKey;

    private EncryptedSharedPreferences(SharedPreferences prefs, SecretKey keyKey, SecretKey valueKey) {
        this.prefs = prefs;
        this.keyKey = keyKey;
        this.valueKey = valueKey;
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
            PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme)
            throws GeneralSecurityException, IOException {
        return new EncryptedSharedPreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE),
                MasterKeys.key(context, masterKeyAlias, "keys"), MasterKeys.key(context, masterKeyAlias, "values"));
    }

    private String encryptKey(String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(keyKey);
            byte[] iv = Arrays.copyOf(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)), IV_LENGTH);
            return seal(keyKey, iv, key);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    private String encryptValue(String value) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        try {
            return seal(valueKey, iv, value);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    private static String seal(SecretKey key, byte[] iv, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String open(SecretKey key, String encoded) {
        try {
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e);
        }
    }

    /** Values are kept as a type letter, ':' and their text. */
    private Object read(String key) {
        String stored = prefs.getString(encryptKey(key), null);
        return stored == null ? null : decode(open(valueKey, stored));
    }

    private static Object decode(String typed) {
        String text = typed.substring(2);
        switch (typed.charAt(0)) {
            case 'i': return Integer.valueOf(text);
            case 'l': return Long.valueOf(text);
            case 'f': return Float.valueOf(text);
            case 'b': return Boolean.valueOf(text);
            case 'S':
                try {
                    JSONArray array = new JSONArray(text);
                    Set<String> set = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        set.add(array.getString(i));
                    }
                    return set;
                } catch (JSONException e) {
                    throw new SecurityException(e);
                }
            default: return text;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            all.put(open(keyKey, entry.getKey()), decode(open(valueKey, (String) entry.getValue())));
        }
        return all;
    }

    @Override
    public String getString(String key, String defValue) {
        Object value = read(key);
        return value instanceof String ? (String) value : defValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Object value = read(key);
        return value instanceof Set ? (Set<String>) value : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object value = read(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object value = read(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object value = read(key);
        return value instanceof Float ? (Float) value : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object value = read(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(encryptKey(key));
    }

    @Override
    public Editor edit() {
        return new EncryptedEditor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("change listeners are not supported");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("change listeners are not supported");
    }

    private final class EncryptedEditor implements Editor {
        private final Editor editor;

        EncryptedEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String key, char type, String text) {
            editor.putString(encryptKey(key), encryptValue(type + ":" + text));
            return this;
        }

        @Override
        public Editor putString(String key, String value) {
            return value == null ? remove(key) : put(key, 's', value);
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            return values == null ? remove(key) : put(key, 'S', new JSONArray(values).toString());
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, 'i', String.valueOf(value));
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, 'l', String.valueOf(value));
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, 'f', String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, 'b', String.valueOf(value));
        }

        @Override
        public Editor remove(String key) {
            editor.remove(encryptKey(key));
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
