/*
 * Uploads a local file in two HTTP steps. First a POST asks a service for a signed URL for the
 * given bucket and filename, then the file's bytes are PUT to that URL. processUpload chains the
 * two calls and reports a SessionCaptureError plus response text to a callback. Both helpers catch
 * every exception and return null, so a failure in either step reaches the caller as
 * UPLOAD_FAILED.
 */
package com.dravovia

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class SessionCaptureApiService {

    private val postUrl = "https://signed-url-api.example/signed-url"
    private val contentType = "application/octet-stream"
    private val userAgent = "insomnia/10.2.0"

    private val TAG = SessionCaptureApiService::class.simpleName

    fun processUpload(bucketId: String, path: String, fullPath: String, callback: (errorCode: BarcodeReader.SessionCaptureError, resultMessage: String?) -> Unit){
        try {
            val signedURL = getUploadURL(postUrl, bucketId, path, contentType, userAgent)
            // A null signed URL skips the upload and reports UPLOAD_FAILED with an empty string,
            // not null.
            if (signedURL != null) {
                val response = uploadFile(signedURL, fullPath, contentType, userAgent)
                println("Upload response: $response")
                // A non-null body means a 2xx status, so the callback gets OKAY with that body, or
                // UPLOAD_FAILED with null.
                if (response != null)
                    callback(BarcodeReader.SessionCaptureError.OKAY, response)
                else
                    callback(BarcodeReader.SessionCaptureError.UPLOAD_FAILED, response)
            } else
                callback(BarcodeReader.SessionCaptureError.UPLOAD_FAILED, "")
        } catch (e: Exception) {
            println("Upload error: ${e.message}")
            callback(BarcodeReader.SessionCaptureError.UPLOAD_FAILED, "")
        }
    }

    fun getUploadURL(
        urlString: String,
        bucketId: String,
        path: String,
        contentType: String,
        userAgent: String
    ): String? {
        return try {
            val url = URL(urlString)
            // The cast throws for a URL that is not HTTP, and the catch turns that into null.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            // Build the JSON body with proper escaping of the values
            val requestBody = JSONObject()
                .put("bucket", bucketId)
                .put("filename", path)
                .toString()

            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", contentType)
            connection.setRequestProperty("User-Agent", userAgent)
            connection.setRequestProperty("WM_CONSUMER_ID", "abc")
            connection.setRequestProperty("WM_SVC.NAME", "123")
            connection.setRequestProperty("WM_SVC_ENV", "dev")
            connection.doOutput = true

            // Write the body
            DataOutputStream(connection.outputStream).use { wr ->
                wr.writeBytes(requestBody)
                wr.flush()
            }

            val responseCode = connection.responseCode

            // Only status 200 counts as success here, while uploadFile accepts any code from 200
            // to 299.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                    val response = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }

                    // Parse JSON response and extract "signedUrl"
                    val jsonObject = JSONObject(response.toString())
                    // getString throws if signedUrl is missing, and the outer catch maps that to
                    // null.
                    jsonObject.getString("signedUrl")
                }
            } else {
                Log.e(TAG, "Error: $responseCode")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error: ${e.message}")
            null
        }
    }

    fun uploadFile(urlString: String, filePath: String, contentType: String, userAgent: String): String? {
        return try {
            val url = URL(urlString)
            val file = File(filePath)

            // The signed URL must be HTTPS, or this cast throws and uploadFile returns null.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
            connection.requestMethod = "PUT"
            connection.setRequestProperty("Content-Type", contentType)
            connection.setRequestProperty("User-Agent", userAgent)
            connection.doOutput = true
            connection.doInput = true

            // Stream the file upload
            FileInputStream(file).use { fis ->
                connection.outputStream.use { os ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    // Copies in 4096-byte chunks until read returns -1 at end of file, so an empty
                    // file sends no bytes.
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        os.write(buffer, 0, bytesRead)
                    }
                }
            }

            val responseCode = connection.responseCode

            // Any 2xx status returns the body text, which may be empty but never null.
            if (responseCode in 200..299) {
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                responseText
            } else {
                // errorStream is null when the server sent no error body, so placeholder text is
                // logged instead.
                val errorText = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "No error message"
                Log.e(TAG, "Error: $responseCode - $errorText")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error: ${e.message}")
            null
        }
    }
}
