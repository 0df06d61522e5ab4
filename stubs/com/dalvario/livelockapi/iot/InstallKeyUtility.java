// Stand-in for the Dalvario LiveLock SDK's InstallKeyUtility (closed lock SDK core, not served): the
// SDK's own decoding of an install key is not rebuilt; the key's bytes are used as they are given.
package com.dalvario.livelockapi.iot;

import java.nio.charset.StandardCharsets;

class InstallKeyUtility {
    byte[] getDecodedInstallKey(String installKey) {
        return installKey == null ? new byte[0] : installKey.getBytes(StandardCharsets.UTF_8);
    }
}
