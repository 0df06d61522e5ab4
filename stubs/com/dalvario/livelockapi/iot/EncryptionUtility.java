// Stand-in for the Dalvario LiveLock SDK's EncryptionUtility (closed lock SDK core, not served): runs the
// cipher it is handed; the MAC is HMAC-SHA256 over the data with the authentication key.
package com.dalvario.livelockapi.iot;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class EncryptionUtility {
    byte[] encrypt(Cipher cipher, byte[] data) {
        return run(cipher, data);
    }

    byte[] decrypt(Cipher cipher, byte[] data) {
        return run(cipher, data);
    }

    private static byte[] run(Cipher cipher, byte[] data) {
        try {
            return cipher.update(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] generateMAC(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
