/*
 * Runs one BaseWebRequest synchronously on the calling thread and folds the outcome into a
 * ResponseWrapper. It opens the connection through the request, forces a close header and a
 * 15-second connect timeout, times the send, then reads the whole response body as text. Network
 * exceptions are logged and turned into an error message instead of being thrown.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class BaseWebService {

    public static ResponseWrapper execute(BaseWebRequest request) {
        HttpsURLConnection connection = null;
        String errorMessage = null;
        // A one-element array lets request report the status code back; it stays 0 if no response
        // code was read.
        final int[] status = new int[1];
        // Stays -1 when the send never completed.
        long responseTime = -1;
        // This default remains the payload if an exception is thrown before the call returns; on a
        // normal return it is cleared to "".
        String payload = "Error occurred while making service request";
        InputStream input = null;
        try {
            connection = request.getConnection();
            connection.setRequestProperty("connection", "close");
            connection.setConnectTimeout(15000);
            // The timing covers only request(): the body write and getResponseCode, not opening
            // the connection or reading the body.
            long time = System.currentTimeMillis();
            input = request.request(connection, status);
            time = System.currentTimeMillis() - time;
            responseTime = time;
            SumoLog.d("Response Message: " + connection.getResponseMessage());
            payload = "";
        } catch (SSLHandshakeException e) {
            SumoLog.e("SSL Handshake exception", e);
            // Logs up to three levels of the handshake failure's cause chain.
            if (e.getCause() != null) {
                SumoLog.e("further info", e.getCause());
                if (e.getCause().getCause() != null) {
                    SumoLog.e("even further info", e.getCause().getCause());
                    if (e.getCause().getCause().getCause() != null) {
                        SumoLog.e("yet more info", e.getCause().getCause().getCause());
                    }
                }
            }
            errorMessage = e.getMessage();
        } catch (UnknownHostException e) {
            SumoLog.e("Unknown host " + connection.getURL().toString(), e);
            errorMessage = e.getMessage();
        } catch (IOException e) {
            SumoLog.e("IOException", e);
            errorMessage = e.getMessage();
        }

        SumoLog.d("Status Code: " + status[0]);

        // on failure set error message
        if (status[0] >= 300) {
            payload = "Network Error";
            errorMessage = connection.getHeaderField("WMT-SVC-ErrMsg");
        }

        if (input != null) {
            try {
                // A status of 0 means no code was received, so the stream is not read and the
                // earlier payload is kept.
                if (status[0] != 0) {
                    payload = readInputStream(input);
                }
            } catch (IOException e) {
                SumoLog.e("Error parsing service response", e);
                payload = "Error reading data";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else if (connection != null) {
            connection.disconnect();
        }
        return new ResponseWrapper(payload, status[0], responseTime, errorMessage);
    }

    /**
     * Reads to end of stream in 64 KiB chunks and decodes the bytes with the platform default
     * charset. The stream is not closed here; the caller disconnects the connection afterwards.
     */
    private static String readInputStream(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int read;
        while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
            result.write(buffer, 0, read);
        }

        return result.toString();
    }
}
