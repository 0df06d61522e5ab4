/*
 * Builds an instrumented HttpsURLConnection for one request on first use, applying the socket
 * factory, headers, method and a host check, and turns thrown Java exceptions into HttpsFailure
 * subtypes. connect, getResponseHeaders and openOutputStream all share this one lazily built
 * connection, so whichever runs first pays for setup and is the one that sees setup errors.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.belritra.datacapture.core.internal.module.https.NativeHttpsMethod
import java.io.IOException
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownServiceException
import javax.net.ssl.HttpsURLConnection

// Opens and configures the HttpsURLConnection of a request lazily, on first use.
internal class HttpsConnection(
    requestConfig: RequestConfig,
) : TaskBackend {
    private val requestConfig: RequestSpec = requestConfig

    /**
     * If this block throws, the lazy value stays uninitialized and the next access runs the whole
     * setup again.
     */
    private val lazyConnection = lazy {
        try {
            val url = URL(requestConfig.url)
            // The cast throws ClassCastException when the opened connection is not an
            // HttpsURLConnection, for example for a plain http URL.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
            requestConfig.sslSocketHandler.applySocketFactory(connection)
            for ((key, value) in requestConfig.headers) {
                connection.setRequestProperty(key, value)
            }
            // Set after the caller's headers, so it replaces any User-Agent they supplied.
            connection.setRequestProperty("User-Agent", "BelritraInternal")

            when (requestConfig.method) {
                NativeHttpsMethod.GET -> {
                    connection.requestMethod = "GET"
                    connection.doInput = true
                    connection.doOutput = false
                }
                NativeHttpsMethod.POST -> {
                    connection.requestMethod = "POST"
                    connection.doInput = true
                    connection.doOutput = true
                    // A chunk length of zero asks for the default chunk size, so the body streams
                    // without a known length.
                    connection.setChunkedStreamingMode(0)
                }
                else -> Unit
            }

            // Reject the connection if its URL no longer points at the requested host
            val validator = requestConfig.hostValidator
            validator.validateRedirect(url, connection.url)

            connection
        } catch (exception: MalformedURLException) {
            throw MalformedUrlError(exception)
        } catch (exception: IOException) {
            throw IoError(exception)
        } catch (exception: ClassCastException) {
            throw ClassCastError(exception)
        } catch (exception: Exception) {
            throw UnexpectedError(exception)
        }
    }

    override fun connect() {
        try {
            lazyConnection.value.connect()
        } catch (exception: IOException) {
            throw ConnectError(exception)
        }
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return try {
            lazyConnection.value.headerFields
        } catch (exception: IOException) {
            throw HeaderError(exception)
        }
    }

    override fun openOutputStream(): OutputStream? {
        return try {
            // GET connections have doOutput set to false, so they get null instead of a stream.
            if (lazyConnection.value.doOutput)
                lazyConnection.value.outputStream
            else
                null
        } catch (exception: UnknownServiceException) {
            throw UnsupportedServiceFailure(exception)
        } catch (exception: IOException) {
            throw StreamError(exception)
        }
    }
}
