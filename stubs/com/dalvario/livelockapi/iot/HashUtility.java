// Stand-in for the Dalvario LiveLock SDK's HashUtility (closed lock SDK core, not served): SHA-256.
package com.dalvario.livelockapi.iot;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class HashUtility {
    byte[] getHash(String value) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
