/*
 * Holds a navigation target (a required path, an optional JSON payload string and an optional
 * `Config`) and converts it to and from an Android `Bundle`. The `Bundle` form serves two routes.
 * The bridge uses `toBundle` and the `Bundle` constructor. `Parcelable` writes `toBundle` into a
 * `Parcel` and reads it back through that same constructor. Instances are built either by the
 * `Builder` or from a `Bundle`, where config may arrive as a nested `Bundle` or as a JSON string.
 */
package com.ixriTor.ern.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.walmartlabs.electrode.reactnative.bridge.Bridgeable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native object passed as a param to navigate requests.
 */
public class ErnRoute implements Parcelable, Bridgeable {

    // region private fields

    private String path;

    private String jsonPayload;

    private Config config;

    /**
     * Turns a flat JSON object string into a `Bundle`, storing the key `modal` as a boolean and
     * every other key as a string. Invalid JSON, or a `modal` value that can't be read as a
     * boolean, gives null instead of a partial `Bundle`. For example,
     * {"modal":true,"title":"Home"} yields modal=true and title="Home".
     */
    public static Bundle stringToBundle(String bundleString) {
        try {
            JSONObject jsonObject = new JSONObject(bundleString);
            Bundle bundle = new Bundle();
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (key.equals("modal")) {
                    bundle.putBoolean(key, jsonObject.getBoolean(key));
                } else {
                    bundle.putString(key, jsonObject.getString(key));
                }
            }
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }

    public Config getConfig() {
        return this.config;
    }

    // endregion private fields

    // region public

    public String getJsonPayload() {
        return jsonPayload;
    }

    public String getPath() {
        return path;
    }

    // endregion

    // region Bridgeable impl

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("path", this.path);
        // Path is always written, even when null, while `jsonPayload` and config are left out when
        // null so the `Bundle` constructor reads them back as null.
        if (this.jsonPayload != null) {
            bundle.putString("jsonPayload", this.jsonPayload);
        }
        if (this.config != null) {
            bundle.putBundle("config", this.config.toBundle());
        }
        return bundle;
    }

    @Override
    public String toString() {
        // Strings are quoted and nulls written bare, so a route with path home and nothing else
        // prints {path:"home",jsonPayload:null,config:null}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("path").append(":").append(path != null ? "\"" + path + "\"" : null).append(",");
        sb.append("jsonPayload").append(":").append(jsonPayload != null ? "\"" + jsonPayload + "\"" : null).append(",");
        sb.append("config").append(":").append(config != null ? config.toString(): null);
        sb.append("}");
        return sb.toString();
    }

    // endregion Bridgeable impl

    // region Parcelable
    public static final Parcelable.Creator<ErnRoute> CREATOR = new Parcelable.Creator<ErnRoute>() {
        @Override
        public ErnRoute createFromParcel(Parcel in) {
            return new ErnRoute(in);
        }

        @Override
        public ErnRoute[] newArray(int size) {
            return new ErnRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The route is flattened through `toBundle` and rebuilt by `createFromParcel` via the `Bundle`
     * constructor, so both must keep using the same keys.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bundle is used as a simple means of serializing.
        dest.writeBundle(this.toBundle());
    }

    // endregion

    private ErnRoute() {

    }

    private ErnRoute(Builder builder) {
        this.path = builder.path;
        this.jsonPayload = builder.jsonPayload;
        this.config = builder.config;
    }

    private ErnRoute(Parcel in) {
        this(in.readBundle());
    }

    public ErnRoute(Bundle bundle) {
        // Only the key's presence is checked; a `Bundle` without path is rejected with
        // `IllegalArgumentException`.
        if (!bundle.containsKey("path")) {
            throw new IllegalArgumentException("path property is required");
        }
        this.path = bundle.getString("path");
        this.jsonPayload = bundle.getString("jsonPayload");
        Bundle configBundle = bundle.getBundle("config");
        if (configBundle == null) {
            // config may also arrive as a JSON string, or be absent
            String configString = bundle.getString("config");
            // An unparsable string makes `stringToBundle` return null, which leaves config null
            // rather than failing the whole route; `Config` reads only `modal` from the result.
            Bundle b = configString != null ? stringToBundle(configString) : null;
            this.config = b != null ? new Config(b) : null;
        } else
            this.config = new Config(configBundle);
    }

    public static class Builder {
        // region required fields
        private final String path;
        // endregion required fields

        // region optional fields
        private String jsonPayload;

        private Config config;
        // endregion optional fields

        public Builder(String path) {
            // Path is the only value the `Builder` takes up front; `jsonPayload` and config stay
            // null unless set before `build()`.
            this.path = path;
        }

        public ErnRoute build() {
            return new ErnRoute(this);
        }

        // region optional fields
        public Builder jsonPayload(String jsonPayload) {
            this.jsonPayload = jsonPayload;
            return this;
        }

        public Builder config(Config config) {
            this.config = config;
            return this;
        }
        // endregion

    }
};
