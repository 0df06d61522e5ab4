/*
 * Saves objects to SharedPreferences as Gson JSON strings under string keys and reads them back as
 * a given class. A null preferences instance turns every operation into a no-op or a null result.
 */
package com.miroro.corevoice.init;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * Class that provides method to access and edit shared preferences
 */

public class SharedPreferencesSource {

    protected SharedPreferences sharedPreferences;

    public SharedPreferencesSource(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }


    /**
     * Returns the JSON that was written, even when nothing could be stored because the preferences
     * are null.
     */
    public String putObject(String key, Object object) {
        String json = objectToJson(object);
        putObjectInSharedPreferences(key, json);
        return json;
    }


    private String objectToJson(Object object) {
        return (new Gson()).toJson(object);
    }

    @Nullable
    public <T> T getObject(String key, Class typeclass) {
        if (sharedPreferences != null) {
            String json = this.sharedPreferences.getString(key, "");
            // A missing key reads as the empty default, so both missing and empty entries give
            // null.
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {

                // Unchecked cast: the caller's T must match typeclass, or the failure appears at
                // the caller's use site.
                return (T) (new Gson()).fromJson(json, typeclass);
            }
        } else {
            return null;
        }
    }


    private void putObjectInSharedPreferences(String key, String json) {
        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, json);
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
    }


    public void clear() {
        if (sharedPreferences == null) {
            return;
        }

        // Removes every key in this preferences file, not only those written through putObject.
        sharedPreferences.edit().clear().apply();
    }


}
