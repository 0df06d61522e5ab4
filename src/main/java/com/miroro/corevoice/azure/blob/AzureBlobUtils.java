/*
 * Builds the container path of a voice message.
 */
package com.miroro.corevoice.azure.blob;

public final class AzureBlobUtils {
    private AzureBlobUtils() {
    }

    /** Voice messages are kept per store: "store/blob". */
    public static String generateContainerURI(String storeNumber, String blobName) {
        // For example, "1234" and "a.wav" give "1234/a.wav".
        return storeNumber + "/" + blobName;
    }
}
