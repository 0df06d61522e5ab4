/*
 * Describes one HTTPS call: its URL, method, optional body and extra headers, plus the app key,
 * secret and consumer id used for authentication. A request comes either from the static build
 * helpers or from Builder, and only Builder also attaches the shared token helper. Callers first
 * call getConnection to open and configure the connection, then request to send it and get a
 * response stream. The body is written once and then dropped. URLs that start with the internal
 * prefix get Basic auth and a pinned trust anchor. Any other URL gets a TLS socket factory, Basic
 * auth, consumer-id and token headers.
 */
package com.miroro.platform.mobile.push.sumosdk.service.base;

import com.miroro.amp.httpsclient.TLSSocketFactory;
import android.util.Base64;

import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoLogLevel;
import com.miroro.platform.mobile.push.sumosdk.SumoOptions;
import com.miroro.platform.mobile.push.sumosdk.SumoTokenHelper;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class BaseWebRequest {
    private final String mURL;
    private byte[] mData = null;
    private String mMethod = "";
    private List<BasicHeaderElement> mHeaders;
    /**
     * Stays null for requests made by the static build helpers, and then buildAuthString produces
     * an empty Authorization value.
     */
    private String key = null;
    private String secret = null;
    private String contentType = "application/json";
    private String env = null;
    private String consumerId = null;
    private SumoTokenHelper sumoTokenHelper = null;
    /**
     * These two values are the only token types the switch in getConnection acts on; any other
     * value from the helper is logged and adds no token header.
     */
    private static final String IAM_TOKEN = "sumoIamToken";
    private static final String PING_TOKEN = "sumoPingToken";

    /**
     * Core constructor shared by every creation path; the header list starts empty, and data is
     * null for GET and DELETE.
     */
    private BaseWebRequest(final String url, final byte[] data, final String method) {
        mHeaders = new ArrayList<>();
        mURL = url;
        mData = data;
        mMethod = method;
    }
    /**
     * This is the only constructor that fills key, secret, consumerId and the token helper; the
     * env collected by the Builder is not copied here.
     */
    private BaseWebRequest(Builder builder) {
        this(builder.mURL, builder.mData, builder.mMethod);
        key = builder.mKey;
        secret = builder.mSecret;
        consumerId = builder.consumerId;
        this.sumoTokenHelper = SumoTokenHelper.getInstance();
    }

    /**
     * The JSON is serialized with toString and then sent as bytes in the platform default charset.
     */
    public static BaseWebRequest buildPost(final String url, final JSONObject data) {
        return buildPost(url, data.toString());
    }

    /**
     * The body is encoded with the platform default charset, and a null string throws
     * NullPointerException here.
     */
    public static BaseWebRequest buildPost(final String url, final String data) {
        return new BaseWebRequest(url, data.getBytes(), "POST");
    }

    public static BaseWebRequest buildPost(final String url, final byte[] data) {
        return new BaseWebRequest(url, data, "POST");
    }

    public static BaseWebRequest buildGet(final String url) {
        return new BaseWebRequest(url, null, "GET");
    }

    /**
     * DELETE carries no body and is sent through getRequest, the same as GET.
     */
    public static BaseWebRequest buildDelete(final String url) {
        return new BaseWebRequest(url, null, "DELETE");
    }

    /**
     * This replaces the verb chosen by the factory, but request only dispatches "POST", "GET" and
     * "DELETE", so any other verb makes request return null.
     */
    public void overrideMethod(String method){
        mMethod = method;
    }

    /**
     * Headers keep insertion order and are applied with addRequestProperty, so adding the same
     * name twice sends two values instead of replacing the first.
     */
    public void addHeader(final String name, final String value) {
        mHeaders.add(new BasicHeaderElement(name, value));
    }

    /**
     * Configures the connection but does not connect it, which is why postRequest can still add
     * Content headers afterwards. Casting to HttpsURLConnection throws ClassCastException for a
     * non-https URL.
     */
    public HttpsURLConnection getConnection() throws IOException {

        HttpsURLConnection connection = (HttpsURLConnection) new URL(mURL).openConnection();

        connection.setRequestMethod(mMethod);
        for (BasicHeaderElement e : mHeaders) {
            connection.addRequestProperty(e.getName(), e.getValue());
        }
        SumoLog.d("URL {" + mURL + "}");
        SumoLog.d("Is internal? " +isInternal(mURL));
        // isInternal is a plain string-prefix test on the URL, so the branch depends only on how
        // the URL begins.
        if (isInternal(mURL)) {
            connection.addRequestProperty("Authorization", buildAuthString(key, secret));
            /* Add certificate pinning for all internal calls
             */
            if (Sumo.shared().getContext() != null) {
                SumoLog.d("Pinning certificate to call internal service");
                CertificatePinner.pinCertificate(Sumo.shared().getContext(), connection);
            } else {
                SumoLog.e("Can't pin certificate, this call probably won't work");
            }
        } else {
            try {
                // If building the TLS socket factory fails, the error is only logged, and the
                // connection keeps its default factory and is still sent.
                connection.setSSLSocketFactory(new TLSSocketFactory(null, null, new java.security.SecureRandom()));
            } catch (Exception e) {
                SumoLog.e("Error setting socket factory", e);
            }
            connection.addRequestProperty("Authorization", buildAuthString(key, secret));
            Date currentDate = new Date();
            String wmDate;
            synchronized (dateFormat) {
                wmDate = dateFormat.format(currentDate);
            }
            connection.addRequestProperty("wm_qos.correlation_id", "request-id-1");
            connection.addRequestProperty("wm_consumer.id", consumerId);
            SumoLog.d("Setting wm_consumer.id to \"" + consumerId + "\"");
            // Requests from a static factory have no token helper, so the token headers are
            // skipped for them.
            if (sumoTokenHelper != null && sumoTokenHelper.getTokenType() != null) {
                // The switch compares the helper's token type against the two constants. An IAM
                // token is sent raw in its own header, while a PING token adds a flag header and
                // is prefixed with "Bearer ".
                switch (sumoTokenHelper.getTokenType()) {
                    case IAM_TOKEN:
                        connection.addRequestProperty("wm_sec.auth_token", sumoTokenHelper.getSumoAuthToken());
                        SumoLog.d("Setting wm_sec.auth_token");
                        break;
                    case PING_TOKEN:
                        connection.addRequestProperty("ping_token_idp", "yes");
                        connection.addRequestProperty("ping.authorization", "Bearer " + sumoTokenHelper.getSumoAuthToken());
                        SumoLog.d("Setting ping.authorization");
                        break;
                    default:
                        SumoLog.d("Unknown Token Type or Token not provided");
                        break;
                }
            }
        }
        // Added on both branches, so every request carries the same Accept header.
        connection.addRequestProperty("Accept", "application/vnd.example+json; version=1;");

        // This runs before any connect, while getRequestProperties is still allowed, and only
        // header names are listed.
        if (SumoLog.logLevel == SumoLogLevel.debug) {
            for (String s : connection.getRequestProperties().keySet()) {
                // Header values may carry credentials, so only the names are logged
                SumoLog.d("Header {" + s + "}");
            }
        }

        return connection;
    }

    /**
     * Sends the stored body and returns the response stream, writing the status into status[0].
     * Content headers are set here because the body length is known only now; a 42-byte body gives
     * Content-Length "42" and fixed-length streaming of exactly 42 bytes. Codes of 400 and up
     * return the error stream, which may be null.
     */
    public InputStream postRequest(HttpsURLConnection connection, int[] status) throws IOException {
        // Send the request
        connection.setDoOutput(true);
        connection.addRequestProperty("Content-Type", contentType);
        connection.addRequestProperty("Content-Length", mData.length + "");
        connection.setFixedLengthStreamingMode(mData.length);
        OutputStream output = connection.getOutputStream();
        output.write(mData);
        output.flush();
        output.close();
        // The body is released after it is sent, so calling postRequest a second time on this
        // request throws NullPointerException at mData.length.
        mData = null;

        status[0] = connection.getResponseCode();
        if (status[0] >= 400) {
            return connection.getErrorStream();
        } else {
            return connection.getInputStream();
        }
    }

    /**
     * getResponseCode performs the connect and the send, and the code is returned to the caller
     * through status[0]. Only codes above 400 read the error stream; a code of exactly 400 goes to
     * getInputStream.
     */
    public InputStream getRequest(HttpURLConnection connection, int[] status) throws IOException {
        connection.addRequestProperty("Content-Type", "application/json");
        status[0] = connection.getResponseCode();
        if (status[0] > 400) {
            return connection.getErrorStream();
        } else {
            return connection.getInputStream();
        }
    }

    /**
     * Dispatches on the current verb. For a verb other than POST, GET or DELETE, it returns null
     * and leaves status[0] untouched.
     */
    public InputStream request(HttpsURLConnection connection, int[] status) throws IOException {
        // Send the request
        InputStream input = null;
        switch (mMethod) {
            case "POST":
                input = postRequest(connection, status);
                break;
            case "GET":
            case "DELETE":
                input = getRequest(connection, status);
        }
        return input;
    }

    private static boolean isInternal(String url) {
        return (url.startsWith("https://api.sumo"));
    }

    /**
     * Builds "Basic " followed by Base64 of "key:secret". NO_WRAP keeps the value on one header
     * line. For example, key "a" and secret "b" give "Basic YTpi". If either value is null, the
     * result is "" and an error is logged.
     */
    private static String buildAuthString(String key, String secret) {
        String authString = "";
        if (key != null && secret != null) {
            authString = "Basic "
                    + Base64.encodeToString((key + ":" + secret).getBytes(), Base64.NO_WRAP);
        } else {
            SumoLog.e("Key and/or secret is null.  This API call probably won't work");
        }
        return authString;
    }

    /**
     * Holds one name/value header pair until getConnection copies it onto the connection.
     */
    private class BasicHeaderElement {
        private String name;
        private String value;

        public BasicHeaderElement(final String name, final String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, and this instance is shared by all requests, so it is
     * used under its own lock.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


    /**
     * Fluent builder whose setters return this so calls can be chained. Unset fields stay null,
     * and the method stays "", which request does not dispatch.
     */
    public static class Builder {
        private String mURL;
        private byte[] mData = null;
        private String mMethod = "";
        private String mKey = null;
        private String mSecret = null;
        private String env = null;
        private String consumerId = null;

        public Builder() {
        }

        public Builder url(String url) {
            this.mURL = url;
            return this;
        }

        public Builder data(byte[] data) {
            this.mData = data;
            return this;
        }

        public Builder method(String method) {
            this.mMethod = method;
            return this;
        }

        public Builder appKey(String appKey) {
            this.mKey = appKey;
            return this;
        }

        public Builder secret(String appSecret) {
            this.mSecret = appSecret;
            return this;
        }

        /**
         * Only non-null option values overwrite fields, so call order matters. appKey called after
         * sumoOptions wins, while sumoOptions called after appKey replaces it unless the option's
         * key is null.
         */
        public Builder sumoOptions(SumoOptions options) {
            if (options.getAppKey() != null) {
                mKey = options.getAppKey();
            }
            if (options.getAppSecret() != null) {
                mSecret = options.getAppSecret();
            }
            if (options.getEnv() != null) {
                env = options.getEnv().toString();
            }
            if (options.getConsumerId() != null) {
                consumerId = options.getConsumerId();
            }
            return this;
        }

        public BaseWebRequest build() {
            return new BaseWebRequest(this);
        }
    }
}
