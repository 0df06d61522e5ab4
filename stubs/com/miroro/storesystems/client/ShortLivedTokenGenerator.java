// Stand-in for the closed store-systems token library: the canonical string is the consumer id,
// time and key version joined by the delimiter, and the short-lived token is its HMAC-SHA256 under
// the given key (the library signs it with the consumer's private key).
package com.miroro.storesystems.client;

import android.util.Base64;

import com.miroro.storesystems.client.exception.TokenValidationException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ShortLivedTokenGenerator {
    private static final ShortLivedTokenGenerator INSTANCE = new ShortLivedTokenGenerator();

    private ShortLivedTokenGenerator() {
    }

    public static ShortLivedTokenGenerator getInstance() {
        return INSTANCE;
    }

    public String canonicalize(String consumerId, long time, String keyVersion, String delimiter)
            throws TokenValidationException {
        check(consumerId, "consumer id");
        check(keyVersion, "key version");
        return consumerId + delimiter + time + delimiter + keyVersion;
    }

    public String getShortLivedToken(String consumerId, String keyVersion, String key, long time)
            throws TokenValidationException {
        check(key, "key");
        String canonical = canonicalize(consumerId, time, keyVersion, "\n");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(canonical.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new TokenValidationException(e.getMessage());
        }
    }

    private static void check(String value, String name) throws TokenValidationException {
        if (value == null || value.isEmpty()) {
            throw new TokenValidationException("Missing " + name);
        }
    }
}
