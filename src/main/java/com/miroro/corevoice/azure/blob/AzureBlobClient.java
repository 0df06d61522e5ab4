/*
 * Sends a file with one synchronous HTTP PUT. The URL comes from AzureBlobRequest.getPath and the
 * signing headers from getAzureHeaders.
 */
package com.miroro.corevoice.azure.blob;

import android.content.Context;

import com.miroro.corevoice.azure.AzureBlobRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads voice message files to the blob service, signed with the service headers. */
public class AzureBlobClient {
    private final Context context;
    /**
     * One OkHttp client per instance, reused for every upload.
     */
    private final OkHttpClient client = new OkHttpClient();

    public AzureBlobClient(Context context) {
        this.context = context;
    }

    /** Puts the file as a block blob; a status other than 2xx throws. */
    public void writeBlob(String blobName, String containerUri, String filePath, String contentType) throws IOException {
        Request.Builder request = new Request.Builder()
                .url(AzureBlobRequest.getPath(containerUri))
                .put(RequestBody.create(new File(filePath), MediaType.parse(contentType)))
                .header("x-ms-blob-type", "BlockBlob");
        for (Map.Entry<String, String> header : AzureBlobRequest.getAzureHeaders().entrySet()) {
            // OkHttp rejects null header values, so headers with no value are left out.
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // execute blocks until the response arrives, so this must run off the main thread.
        // try-with-resources closes the response.
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload of " + blobName + " failed: " + response.code());
            }
        }
    }
}
