// Stand-in for the app's hidden encryption service (its keys are not in the tree): it decodes
// nothing and holds no key; values pass through as they are.
package com.miroro.store.encryption;

public class WmEncryptionService {

    public String encrypt(String data) {
        return data;
    }

    public String decrypt(String data) {
        return data;
    }
}
