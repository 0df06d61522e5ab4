/*
 * Builds Base64 HMAC-SHA256 request signatures from the method, a caller-formatted date and the
 * URL's path and query, plus a SHA-256 digest of the body for POST. getHmacString assembles the
 * string to sign, messageDigest hashes the body and calculateHMAC signs the result. Crypto
 * failures are logged and turned into a null result instead of an exception.
 */
package com.miroro.sso.service.utils

import android.util.Base64
import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@Suppress("unused")
internal object HmacGeneration {
    val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    private const val TAG = "HmacGeneration"

    @Throws(MalformedURLException::class)
    fun getHmacString(url: String, formattedDate: String, secretKey: String, request: Request, body: String): String? {
        val urlPath = URL(url)
        return if (request == Request.Get) {
            calculateHMAC("GET$formattedDate${urlPath.file}", secretKey)
        } else {
            val messageDigest = messageDigest(body)
            // The fields are joined with no separators, and the content type is fixed at
            // application/json whatever the body holds.
            val signatureString = "POST${messageDigest}application/json$formattedDate${urlPath.file}"
            calculateHMAC(signatureString, secretKey)
        }
    }

    private fun calculateHMAC(
        data: String,
        key: String,
    ): String? {
        try {
            val mac = Mac.getInstance("hmacSHA256")
            val signingKey = SecretKeySpec(
                key.toByteArray(Charsets.UTF_8),
                "HmacSHA256",
            )
            // The secret is the UTF-8 bytes of the key string as given; it is not Base64-decoded
            // first.
            mac.init(signingKey)
            val rawHmac = mac.doFinal(data.toByteArray(Charset.forName("UTF-8")))
            // Base64.DEFAULT appends line breaks; a 32-byte MAC encodes to 44 characters, one
            // line, so trimming the trailing newline leaves a single-line signature.
            return Base64.encodeToString(rawHmac, Base64.DEFAULT).trim { it <= ' ' }
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "Error calculating hmac $e")
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "Error calculating hmac $e")
        } catch (e: InvalidKeyException) {
            Log.e(TAG, "Error calculating hmac $e")
        }
        return null
    }

    private fun messageDigest(md5: String): String? {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.reset()
            // The 32-byte SHA-256 digest likewise encodes to 44 characters, and the trim removes
            // its trailing newline before it is placed in the POST signature string.
            return Base64.encodeToString(digest.digest(md5.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
                .trim { it <= ' ' }
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "MD5 Error", e)
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "MD5 Error", e)
        }
        return null
    }

    enum class Request {
        Post, Get
    }
}
