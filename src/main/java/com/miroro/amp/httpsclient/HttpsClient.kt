/*
 * Sends GET, POST and DELETE requests over HttpsURLConnection and packs the body, status code and
 * headers into an HttpsClientResponse. The public get, post and delete overloads fill in a 10000
 * ms timeout and all funnel into processRequest. processRequest configures the connection, writes
 * any UTF-8 body, reads the status, then drains either the input or the error stream.
 * disableSSLCertificateChecking and enableTLSv12 change process-wide defaults on
 * HttpsURLConnection, so they affect every later connection, and processRequest calls enableTLSv12
 * itself on each request. Failures reach callers as HttpsClientException.
 */
package com.miroro.amp.httpsclient

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.text.Charsets

class HttpsClient {

    private val TAG = javaClass.simpleName

    /**
     * Installs, as process-wide defaults, a trust manager whose checks each delegate to the
     * platform default and a hostname verifier that wraps the current default one; any exception
     * during installation is swallowed.
     */
    fun disableSSLCertificateChecking() {

        val mLocalTrustManager = object : X509TrustManager {

            // Built on first use and then reused; if the platform offers no X509TrustManager,
            // first() throws NoSuchElementException at that first check.
            private val platform by lazy { platformTrustManager() }

            // Each check logs and then delegates to the platform trust manager, so an exception
            // from it rejects the chain exactly as the default would.
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                Log.d(TAG, "inside checkClientTrusted")
                platform.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                Log.d(TAG, "inside checkServerTrusted")
                platform.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate>? {
                Log.d(TAG, "inside getAcceptedIssuers")
                return platform.acceptedIssuers
            }

        }

        val trustManagers: Array<TrustManager> = arrayOf(mLocalTrustManager)

        try {
            // Install the trust manager that defers to the platform's
            enableTLSv12(trustManagers)

            // The verifier captures the current default when it is constructed, before this call
            // replaces it, so it wraps whatever verifier was installed until now.
            HttpsURLConnection.setDefaultHostnameVerifier(NullHostNameVerifier());

        } catch (e: Exception) {
            // TODO why are we eating this exception
        }
    }

    private fun platformTrustManager(): X509TrustManager {
        // Passing a null KeyStore makes the factory use the system's default trust store.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Builds a TLSSocketFactory from the given trust managers and makes it the default for new
     * HttpsURLConnections; on failure the previous default stays and the error is only logged.
     */
    private fun enableTLSv12(trustManagers: Array<TrustManager>?) {
        try {
            val sslSocketFactory = TLSSocketFactory(null, trustManagers, java.security.SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
        }
        catch (e: Exception) {
            Log.d(TAG, "Exception while trying enableTLSv12 " + e)
        }
    }

    private fun enableTLSv12() {
        // Called at the start of every request, so the default factory is rebuilt with null trust
        // managers each time, replacing one installed by disableSSLCertificateChecking.
        this.enableTLSv12(null);
    }

    fun get(uri: String, headers: Map<String, String>): HttpsClientResponse {
        // Timeouts are in milliseconds, and the value is applied to both the connect and the read
        // timeout.
        return get(uri, headers, 10000)
    }

    fun get(uri: String, headers: Map<String, String>, timeout: Int): HttpsClientResponse {
        return processRequest(uri, "GET", headers, null, timeout)
    }

    fun post(uri: String, headers: Map<String, String>, postData: String): HttpsClientResponse {
        return post(uri, headers, postData, 10000)
    }

    /**
     * Unlike delete, the overload that takes a timeout is private, so post callers always get
     * 10000 ms.
     */
    private fun post(
        uri: String,
        headers: Map<String, String>,
        postData: String,
        timeout: Int
    ): HttpsClientResponse {
        return processRequest(uri, "POST", headers, postData, timeout)
    }

    fun delete(uri: String, headers: Map<String, String>, postData: String): HttpsClientResponse {
        return delete(uri, headers, postData, 10000)
    }

    fun delete(
        uri: String,
        headers: Map<String, String>,
        postData: String,
        timeout: Int
    ): HttpsClientResponse {
        return processRequest(uri, "DELETE", headers, postData, timeout)
    }

    /**
     * Any 2xx status counts as success; any other status still returns a response built from
     * the error stream. Setup, write, handshake, unknown-host and read failures throw
     * HttpsClientException.
     */
    private fun processRequest(
        uri: String,
        method: String,
        headers: Map<String, String>,
        postData: String?,
        timeout: Int
    ): HttpsClientResponse {
        var responseString = ""
        val result = HttpsClientResponse()

        enableTLSv12()

        var connection: HttpsURLConnection
        var urlObj: URL


        try {
            Log.i(TAG, "Opening connection to $uri")
            urlObj = URL(uri)
            // This is a static setting, so it turns off redirect following for every
            // HttpURLConnection created afterwards in the process; a 3xx status is then handled as
            // non-2xx below.
            HttpURLConnection.setFollowRedirects(false);
            // The cast fails with ClassCastException for a plain http URL, and the catch turns
            // that into HttpsClientException.
            connection = FirebasePerfUrlConnection.instrument(urlObj.openConnection()) as HttpsURLConnection

            try {
                // Initialising with null key and trust managers uses the platform defaults, and
                // this per-connection factory takes precedence over the default set by
                // enableTLSv12; if it fails, the error is logged and the connection keeps the
                // default factory.
                val sc = SSLContext.getInstance("SSL");
                sc.init(null, null, SecureRandom())
                connection.setSSLSocketFactory(sc.getSocketFactory())
            } catch (e: Exception) {
                Log.d(TAG, "caught an exception :" + e)
            }
            connection.requestMethod = method
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
        } catch (exception: Exception) {
            Log.e(TAG, "Error while setting up connection", exception)
            throw HttpsClientException("Error while setting up connection", exception)
        }

        // Set the request headers before connecting
        headers?.let {
            for ((key, value) in it) {
                connection.setRequestProperty(key, value)
            }
        }

        var requestData: ByteArray?
        if (postData != null) {
            // Add content to the request if it exists
            try {
                // Fixed-length mode needs the byte count, not the character count: "é" is 1
                // character but 2 UTF-8 bytes, so the declared length is 2.
                requestData = postData.toByteArray(charset("UTF-8"))
                // Write out the request content
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(requestData.size)
            } catch (exception: Exception) {
                Log.e(TAG, "Error while parsing requestData", exception)
                throw HttpsClientException("Error while parsing requestData", exception)
            }

            try {
                // Getting outputStream connects, so headers and streaming mode must already be
                // set; a failure here disconnects before throwing.
                val connectionOut = BufferedOutputStream(connection.outputStream)
                connectionOut.write(requestData)
                connectionOut.close()
            } catch (exception: Exception) {
                Log.e(TAG, "Error while writing out to connection", exception)
                connection.disconnect()
                throw HttpsClientException("Error while writing out to connection", exception)
            }
        }

        var responseMessage = ""
        var responseCode = 0
        try {
            // Reading responseMessage sends the request and parses the status line, so network
            // failures surface here and are sorted by type.
            responseMessage = connection.responseMessage
            Log.d(TAG, "Response object: $responseMessage")

            responseCode = connection.responseCode
        } catch (exception: SSLHandshakeException) {
            Log.e(TAG, "SSL Handshake exception", exception)
            // Logs up to three levels of nested causes before rethrowing.
            val e1 = exception.cause
            if (e1 != null) {
                Log.e(TAG, "further info", e1)
                val e2 = e1.cause
                if (e2 != null) {
                    Log.e(TAG, "even further info", e2)
                    val e3 = e2.cause
                    if (e3 != null) {
                        Log.e(TAG, "and even more info", e3)
                    }
                }
            }
            throw HttpsClientException(exception)
        } catch (exception: UnknownHostException) {
            Log.e(TAG, "Unknown host " + urlObj, exception)
            throw HttpsClientException("Unknown host " + urlObj, exception)
        } catch (exception: Exception) {
            Log.e(TAG, "Error while reading response code", exception)
            // Any other failure falls through with code 0, which takes the error-stream path
            // below.
            responseCode = 0
        }

        var activeStream: BufferedInputStream? = null

        if (responseCode != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "Bad response code from connection $responseCode:$responseMessage")
        }

        try {
            // For a non-2xx code, errorStream can be null, for example with code 0 or a 3xx;
            // reading then fails, and the catch reports it as HttpsClientException.
            if (responseCode in 200..299) {
                Log.d(TAG, "using input stream")
                activeStream = BufferedInputStream(connection.inputStream)
            } else {
                Log.d(TAG, "using error stream")
                activeStream = BufferedInputStream(connection.errorStream)
            }
            val buffer = ByteArray(8192)
            val bytes = ByteArrayOutputStream()

            var len = activeStream.read(buffer)
            while (len != -1) {
                Log.d(TAG, "read in $len bytes")
                // Chunks are collected as bytes and decoded once, so a multi-byte UTF-8
                // character split across an 8192-byte boundary decodes correctly.
                bytes.write(buffer, 0, len)
                len = activeStream.read(buffer)
            }
            responseString = String(bytes.toByteArray(), Charsets.UTF_8)

            activeStream.close()

            connection.disconnect()

            result.setResponse(responseString)
            result.setResponseCode(responseCode)

            val headerMap = connection.getHeaderFields()

            result.setHeaders(headerMap)

        } catch (exception: Exception) {
            Log.e(TAG, "Error while reading in from connection", exception)
            try {
                // Best-effort close; a second failure is ignored, so the original read error is
                // the one that gets thrown.
                activeStream?.close()
            } catch (ex: Exception) {
                // nothing to do, we just tried to close one last time
            }

            connection.disconnect()
            throw HttpsClientException("Error while reading in from connection", exception)
        }

        return result
    }

    inner class NullHostNameVerifier : HostnameVerifier {

        private val platformVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            Log.d(TAG, "NullHostNameVerifier")
            // Rejects a null hostname or session outright; otherwise the answer comes from the
            // verifier captured at construction.
            return hostname != null && session != null && platformVerifier.verify(hostname, session)
        }
    }
}
