/*
 * Builds what an Azure blob call needs: getAzureHeaders reads the clock once and puts the consumer
 * ID, that timestamp and a signature obtained for it into the headers. getPath joins the
 * configured base URI, the endpoint and a fixed SAS query string.
 */
package com.miroro.corevoice.azure;

import com.miroro.corelib.config.AzureHeaderConstants;
import com.miroro.corelib.config.ConfigUrlProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AzureBlobRequest {
    @NotNull
    public static Map<String, String> getAzureHeaders() {
        // The single clock read feeds both the timestamp header and the signer.
        final long timeStamp = System.currentTimeMillis();
        final Map<String, String> headers = new HashMap<>();
        headers.put(AzureHeaderConstants.CONSUMER_ID, ConfigUrlProvider.getClientConsumerId());
        headers.put(AzureHeaderConstants.TIME_STAMP, Long.toString(timeStamp));
        // The signer can return a cached signature made for an earlier timestamp, or null if
        // signing failed; HashMap stores null as is.
        String signature = SignatureGenerator.getSignatureGenerator().getSignature(timeStamp);
        headers.put(AzureHeaderConstants.AUTH_SIGNATURE, signature);
        return headers;
    }

    /**
     * @param endPoint The end point for which blob url to be constructed
     * @return the final constructed url path with the sas token
     */
    public static String getPath(String endPoint){
        return String.format("%s%s?%s", ConfigUrlProvider.getAzureBaseUri(), endPoint, getSasToken());
    }

    private static String getSasToken(){
        return "sv=2019-12-12&ss=bfqt&srt=sco&sp=rwdlacupx&se=2020-07-31T00:40:54Z&st=2020-07-24T16:40:54Z&spr=https&sig=YOUR_SAS_SIGNATURE";
    }
}
