/*
 * Lists device model names whose torch is treated as unsupported; isSupported answers by an exact,
 * case-sensitive match against that list.
 */
package com.talbemex.capture.camera.blacklist;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class TorchBlacklist {
    private static final List<String> blacklistedModels = new LinkedList<>();

    static {
        blacklistedModels.add("Nexus One");
        blacklistedModels.add("Da Google Phone");
        blacklistedModels.add("Acer Liquid");
        blacklistedModels.add("HTC HD2");
        blacklistedModels.add("ADR6300");
        blacklistedModels.add("SPH-P100");
        blacklistedModels.add("Nexus One");
        blacklistedModels.add("Nexus One");
        blacklistedModels.add("Ally");
    }

    public static boolean isSupported(@NonNull String model) {
        // Any model not listed, including a differently cased name, counts as supported.
        return !blacklistedModels.contains(model);
    }
}
