/*
 * Provides a key-value state store shared by React Native JavaScript and native Android code.
 * Writes go to one of two SharedPreferences files, a plain one or an encrypted one chosen by an
 * isSensitive flag. String values written through updateNativeState or updateState also land in a
 * HashMap cache, and string reads check that cache before either file. Native callers reach a
 * shared instance through getInstance, and updateState can push a NATIVE_STATE_UPDATE event back
 * to JavaScript when the held context is a live ReactApplicationContext. The remaining bridge
 * methods forward configuration, user, device, network and locale data to the persistence stores
 * and the native logger.
 */
package com.miroro.calling;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.miroro.calling.utils.LocaleHelper;
import com.miroro.calling.utis.NativeLogger;
import com.miroro.calling.utis.persistance.CallingConfigStore;
import com.miroro.calling.utis.persistance.DeviceInfoStore;
import com.miroro.calling.utis.persistance.LogConfigStore;
import com.miroro.calling.utis.persistance.NetworkInfoStore;
import com.miroro.calling.utis.persistance.UserInfoStore;
import com.miroro.ssui.logger.models.Config;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One class serves both as the bridge module registered as NativeStateManager and as a native-side
 * singleton. Every object opens the same two preference files but owns its own in-memory cache.
 */
public class NativeStateManagerModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "NativeStateManager";
    private static final String TAG = MODULE_NAME;
    private static final String PREFS_NAME = "CallingNativeStatePrefs";
    private SharedPreferences sharedPreferences;
    /**
     * Set only by getInstance. The constructors never assign it, so a module built by React and
     * this instance are separate objects unless the same one is passed around.
     */
    private static NativeStateManagerModule instance;
    private Context context;
    /**
     * One cache for both files, keyed by name alone, so a plain key and a sensitive key with the
     * same name share one slot here. It is filled on writes and on read misses. clearInMemoryState
     * and clearNativeState empty it, and removeNativeState drops a single key.
     */
    private Map<String, String> inMemoryState;  // In-memory state cache
    /**
     * Stays null if setupEncryptedSharedPreferences gives up. Sensitive operations then throw
     * inside their try blocks and take their error paths.
     */
    private SharedPreferences encryptedSharedPreferences;
    private static final String ENCRYPTED_PREFS_NAME = "CallingEncryptedStatePrefs";

    // Constructor for ReactApplicationContext 
    public NativeStateManagerModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        // MODE_PRIVATE limits the plain file to this app.
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.inMemoryState = new HashMap<>();  // Initialize in-memory state
        // Runs after the plain file and the cache exist, so a failed encrypted setup still leaves
        // non-sensitive state usable.
        setupEncryptedSharedPreferences(context);
    }

    // Constructor for Android Context 
    public NativeStateManagerModule(Context context) {
        // Native-side constructor used by getInstance. It implicitly calls the base class's
        // no-argument constructor instead of passing the context up.
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.inMemoryState=new HashMap<>();  // Initialize in-memory state
        setupEncryptedSharedPreferences(context);
    }

    // Set up encrypted shared preferences
    private void setupEncryptedSharedPreferences(Context context) {
        if (context == null) {
            handleEncryptedPrefsException("[NativeStateManagerModule] CONTEXT_NULL", "Context is null. Cannot initialize EncryptedSharedPreferences.", null);
            return;
        }
        // The encrypted preferences are built on the application context, not on whatever context
        // was passed in.
        Context appContext = context.getApplicationContext();
        int attempts = 0;
        boolean success = false;
        // At most two attempts. Only a GeneralSecurityException leads to a second try, after the
        // file is deleted. IOException and any other exception return at once. If both attempts
        // hit security exceptions, the loop ends with the field never assigned.
        while (attempts < 2 && !success) {
            attempts++;
            try {
                NativeLogger logger = NativeLogger.INSTANCE;
                logger.debug("[NativeStateManagerModule] EncryptedPrefs INIT_ATTEMPT", "Attempt " + attempts + " to initialize EncryptedSharedPreferences", null);
                // Gets the AES-256-GCM master key from the Android Keystore, creating it on first
                // use. Preference names are then encrypted with deterministic AES-256-SIV so
                // lookups by name still work, and values with AES-256-GCM.
                String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    ENCRYPTED_PREFS_NAME,
                    masterKeyAlias,
                    appContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
                success = true;
                logger.debug("[NativeStateManagerModule] EncryptedPrefs INIT_SUCCESS", "Successfully initialized EncryptedSharedPreferences on attempt " + attempts, null);
            } catch (GeneralSecurityException e) {
                handleEncryptedPrefsException("[NativeStateManagerModule] EncryptedPrefs SECURITY_EXCEPTIONS", 
                    "Security exception occurred while initializing EncryptedSharedPreference on attempt: " + attempts + ", exception: " + e.getMessage(), e);
                // The file is deleted only after the first failure. After the second failure there
                // is no retry left, so the file is kept.
                if (attempts < 2) {
                    // Drop the unreadable prefs file so the next attempt starts fresh
                    deleteEncryptedSharedPreferences(appContext);
                }
            } catch (IOException e) {
                handleEncryptedPrefsException("[NativeStateManagerModule] IO_EXCEPTION", 
                    "IO exception occurred while initializing EncryptedSharedPreferences, exception: " + e.getMessage(), e);
                return;
            } catch (Exception e) {
                handleEncryptedPrefsException("[NativeStateManagerModule] UNEXPECTED_EXCEPTION", 
                    "Unexpected exception occurred while initializing EncryptedSharedPreferences, exception: " + e.getMessage(), e);
                return;
            }
        }
    }

    // Delete the encrypted shared preferences
    private void deleteEncryptedSharedPreferences(Context context) {
        if (context == null) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] CONTEXT_NULL", "Context is null. Cannot delete EncryptedSharedPreferences.", null);
            return;
        }
        try {
            // deleteSharedPreferences returns false when the file could not be removed. The result
            // is only logged, and the retry proceeds either way.
            boolean deleted = context.deleteSharedPreferences(ENCRYPTED_PREFS_NAME);
            NativeLogger.INSTANCE.debug("[NativeStateManagerModule] EncryptedPrefs DELETE_OLD_PREFS", "Deleted old EncryptedSharedPreferences: " + deleted, null);
        } catch (Exception deleteException) {
            NativeLogger.INSTANCE.error(
                "[NativeStateManagerModule] DELETE_ENCRYPTED_PREFS_FAILED", 
                "Failed to delete EncryptedSharedPreferences. Exception: " + deleteException.getMessage(), 
                null
            );
        }
    }

    // Handle exceptions related to encrypted shared preferences
    private void handleEncryptedPrefsException(String tag, String message, Exception e) {
        String truncatedStackTrace = "";
        try {
            // A null exception, as passed by the context check, yields an empty trace. Longer
            // traces are cut to their first 1000 characters, e.g. a 4,200-character trace logs
            // only 1000.
            String stackTrace = e != null ? Log.getStackTraceString(e) : "";
            truncatedStackTrace = stackTrace.length() > 1000 ? stackTrace.substring(0, 1000) : stackTrace;
        } catch (Throwable ignored) {
        }
        // Catching Throwable above means trace formatting can never stop this error from being
        // logged.
        NativeLogger.INSTANCE.error(tag, message, truncatedStackTrace, null);
    }

    /**
     * Lazily creates the shared instance under the class lock. The parameter is typed Context, so
     * the first call always uses the plain-Context constructor, even when handed a
     * ReactApplicationContext. setContext then decides whether the held context changes.
     */
    public static synchronized NativeStateManagerModule getInstance(Context context) {
        if (instance == null) {
            instance = new NativeStateManagerModule(context);
        }
        // Always update the context before returning
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        // A plain Context only fills an empty slot, while a ReactApplicationContext always
        // replaces what is held. Example: after a ReactApplicationContext is stored, a later call
        // with an Activity leaves it in place, so sendEvent can still reach JavaScript.
        if(this.context==null || context instanceof ReactApplicationContext){
        Log.d(TAG,"[NativeStateManagerModule] updating  ReactApplicationContext ");
        this.context = context;
        }   
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Parses a JSON object string and writes each top-level entry to the chosen file and to the
     * cache, then reports once through successCallback. Any exception restarts the whole object,
     * so keys applied before a failure are written again. A string that never parses fails all ten
     * attempts: nine 100 ms sleeps, about 900 ms on the calling thread, then errorCallback.
     */
    @ReactMethod
    public void updateNativeState(String state, boolean isSensitive, Callback successCallback, Callback errorCallback) {
        int attempts = 0;
        while (attempts < 10) {
            try {
                JSONObject jsonObject = new JSONObject(state);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces non-string JSON values, e.g. a number 5 is stored as "5".
                    String value = jsonObject.getString(key);
                    if (isSensitive) {
                        encryptedSharedPreferences.edit()
                            .putString(key, value)
                            .apply();
                    } else {
                        sharedPreferences.edit()
                            .putString(key, value)
                            .apply();
                    }
                    inMemoryState.put(key, value);
                }
                // Sensitive payloads appear as [redacted] in both the logcat line and the native
                // log.
                String loggedState = isSensitive ? "[redacted]" : state;
                Log.d(TAG, "Native state updated successfully " +loggedState);
                successCallback.invoke("Native state updated successfully");
                NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_NATIVE_STATE_SUCCESS", "Successfully updated native state after " + (attempts + 1) + " attempt(s). State: " + loggedState, null);
                return;
            } catch (Exception e) {
                // The counter moves only on failure, so attempts + 1 in the success log is the
                // attempt that worked.
                attempts++;
                if (attempts >= 10) {
                    NativeLogger.INSTANCE.error("[NativeStateManagerModule] UPDATE_NATIVE_STATE_FAILED", "Error updating native state after 10 attempts. Error: " + e.toString(), null);
                    errorCallback.invoke("Failed to update native state after multiple attempts");
                } else {
                    NativeLogger.INSTANCE.warn("[NativeStateManagerModule] UPDATE_NATIVE_STATE_RETRY", "Error updating native state. Retrying (" + attempts + "/10)...", null);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag and returns without invoking either
                        // callback.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Synchronous overload for native callers. The cache is checked before isSensitive is looked
     * at, so a cached value is returned whichever file was asked for. A miss reads the file and
     * caches a non-null result. An absent key or any error returns null.
     */
    public String getNativeState(String key, boolean isSensitive) {
        try {
            if (inMemoryState.containsKey(key)) {
                return inMemoryState.get(key);
            }
            String value;
            if (isSensitive) {
                value = encryptedSharedPreferences.getString(key, null);
            } else {
                value = sharedPreferences.getString(key, null);
            }
            if (value != null) {
                inMemoryState.put(key, value);
                return value;
            } else {
                return null;
            }
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] GET_NATIVE_STATE_FAILED", "Error fetching native state for key: " + key, e.toString(), null);
            return null;
        }
    }

    /**
     * Bridge version of the lookup above, with the same cache-first order. A missing key goes to
     * errorCallback instead of a null success.
     */
    @ReactMethod
    public void getNativeState(String key, boolean isSensitive, Callback successCallback, Callback errorCallback) {
        try {
            if (inMemoryState.containsKey(key)) {
                successCallback.invoke(inMemoryState.get(key));
                return;
            }

            String value;
            if (isSensitive) {
                value = encryptedSharedPreferences.getString(key, null);
            } else {
                value = sharedPreferences.getString(key, null);
            }
            if (value != null) {
                inMemoryState.put(key, value);
                successCallback.invoke(value);
            } else {
                errorCallback.invoke("No value found for the given key");
            }
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] GET_NATIVE_STATE_FAILED", "Error fetching native state for key: " + key, e.toString(), null);
            errorCallback.invoke("Failed to fetch native state");
        }
    }

    @ReactMethod
    public void clearInMemoryState() {
        try {
            // Drops cached values only. Both files are untouched, so later reads refill the cache
            // from disk.
            inMemoryState.clear();
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] CLEAR_IN_MEMORY_STATE_FAILED", "Error clearing in-memory state", e.toString(), null);
        }
    }

    @ReactMethod
    public void removeNativeState(String key, boolean isSensitive, Callback successCallback, Callback errorCallback) {
        try {
            // The cache entry is removed first, so even if the file edit throws, the next read
            // falls through to the file.
            inMemoryState.remove(key);
            if (isSensitive) {
                encryptedSharedPreferences.edit().remove(key).apply();
            } else {
                sharedPreferences.edit().remove(key).apply();
            }
            successCallback.invoke("Key removed successfully");
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] REMOVE_NATIVE_STATE_FAILED", "Error removing native state for key: " + key, e.toString(), null);
            errorCallback.invoke("Failed to remove native state");
        }
    }

    @ReactMethod
    public void getAllPersistedKeys(Callback successCallback, Callback errorCallback) {
        try {
            // Returns whole entries with their values, not only their names. Encrypted entries are
            // added second, so when both files hold the same name, the encrypted value replaces
            // the plain one in the result.
            Map<String, ?> allEntries = sharedPreferences.getAll();
            Map<String, ?> allEncryptedEntries = encryptedSharedPreferences.getAll();
            JSONObject jsonObject = new JSONObject();
            for (String key : allEntries.keySet()) {
                jsonObject.put(key, allEntries.get(key));
            }
            for (String key : allEncryptedEntries.keySet()) {
                jsonObject.put(key, allEncryptedEntries.get(key));
            }
            successCallback.invoke(jsonObject.toString());
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] GET_ALL_PERSISTED_KEYS_FAILED", "Error fetching persisted keys", e.toString(), null);
            errorCallback.invoke("Failed to fetch persisted keys");
        }
    }

    /**
     * Native-side write. The cache is updated on every attempt whether or not shouldPersist is
     * set, so with shouldPersist false the value lives only until the cache is cleared. Retries
     * follow updateNativeState's ten-attempt, 100 ms pattern, but there is no callback and the
     * final failure is only logged.
     */
    public void updateState(String key, String value, boolean isSensitive, boolean shouldPersist, boolean notifyJs) {
        int attempts = 0;
        while (attempts < 10) {
            try {
                inMemoryState.put(key, value);

                if (shouldPersist) {
                    if (isSensitive) {
                        encryptedSharedPreferences.edit()
                                .putString(key, value)
                                .apply();
                        NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_STATE", "updateState is sensitive: " + key, null);
                    } else {
                        // Non-sensitive writes log the value in full. Sensitive ones log only the
                        // key.
                        NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_STATE", "updateState is not sensitive: " + key + " = " + value, null);
                        sharedPreferences.edit()
                                .putString(key, value)
                                .apply();
                    }
                }

                if (notifyJs) {
                    // Emits only after the write succeeded. An emission that cannot happen throws
                    // nothing: sendEvent just logs it.
                    notifyJsStateChange(key, value);
                }
                NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_NATIVE_STATE_SUCCESS", "Successfully updated native state after " + (attempts + 1) + " attempt(s). State: " + key, null);
                return;
            } catch (Exception e) {
                attempts++;
                if (attempts >= 10) {
                    NativeLogger.INSTANCE.error("[NativeStateManagerModule] UPDATE_STATE_FAILED", "Error updating state for key: " + key + " after 10 attempts. Error: " + e.toString(), null);
                } else {
                    NativeLogger.INSTANCE.warn("[NativeStateManagerModule] UPDATE_STATE_RETRY", "Error updating state for key: " + key + ". Retrying (" + attempts + "/10)...", null);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /**
     * String sets skip the cache and are written only to the chosen file. A null key or set is
     * logged and ignored.
     */
    public void updateStringSetState(String key, Set<String> value, boolean isSensitive) {
        if (key != null && value != null) {
            try {
                if (isSensitive) {
                    encryptedSharedPreferences.edit()
                            .putStringSet(key, value)
                            .apply();
                    NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_STRING_SET_STATE", "updateStringSetState is sensitive: " + key, null);
                } else {
                    sharedPreferences.edit()
                            .putStringSet(key, value)
                            .apply();
                    NativeLogger.INSTANCE.info("[NativeStateManagerModule] UPDATE_STRING_SET_STATE", "updateStringSetState is not sensitive: " + key + " = " + value, null);
                }
            } catch (Exception e) {
                NativeLogger.INSTANCE.error("[NativeStateManagerModule] UPDATE_STRING_SET_STATE_FAILED", "Error updating string set state for key: " + key + ". Error: " + e.getMessage(), null);
            }
        } else {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] UPDATE_STRING_SET_STATE_FAILED", "Key or value is null. Key: " + key + ", Value: " + value, null);
        }
    }

    
    /**
     * Never returns null. A null key, a missing entry and a read error each yield a new empty
     * HashSet, so the result alone cannot tell these cases apart.
     */
    public Set<String> getStringSetState(String key, boolean isSensitive) {
        if (key == null) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] GET_STRING_SET_STATE_FAILED", "Key is null.", null);
            return new HashSet<>();
        }
    
        try {
            Set<String> value = isSensitive
                    ? encryptedSharedPreferences.getStringSet(key, null)
                    : sharedPreferences.getStringSet(key, null);
            
            if (value == null) {
                NativeLogger.INSTANCE.info("[NativeStateManagerModule] GET_STRING_SET_STATE", "No value found for key: " + key, null);
                return new HashSet<>();
            }
            return value;
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] GET_STRING_SET_STATE_FAILED", "Error retrieving string set state for key: " + key + ". Error: " + e.getMessage(), null);
            return new HashSet<>();
        }
    }
    

    /**
     * The event payload carries key and value as strings.
     */
    private void notifyJsStateChange(String key, String value) {
        WritableMap params = Arguments.createMap();
        params.putString("key", key);
        params.putString("value", value);
        sendEvent("NATIVE_STATE_UPDATE", params);
    }

    public void sendEvent(String eventName, WritableMap params) {
        // Emits only while the held context is a ReactApplicationContext with an active React
        // instance. Otherwise the event is dropped with a debug log, with no queue or retry.
        if (context instanceof ReactApplicationContext &&
                ((ReactApplicationContext) context).hasActiveReactInstance()) {
            ((ReactApplicationContext) context).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
            Log.d(TAG, "sendEvent event to JS succeeded");
        } else {
            Log.d(TAG, "sendEvent event to JS failed");
        }
    }


    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
        
    }

    //Set the callingEnabled value
    @ReactMethod
    public void setIsCallingEnabled(Boolean isCallingEnabled) {
        // The config setters pass the module's current context to CallingConfigStore, so they use
        // whichever context setContext last kept.
        CallingConfigStore.INSTANCE.setIsCallingEnabled(isCallingEnabled, context);
    }

    //Set Native Hold State Sync
    @ReactMethod
    public void setIsHoldStateSyncEnabled(Boolean isHoldStateSyncEnabled) {
        CallingConfigStore.INSTANCE.setIsHoldStateSyncEnabled(isHoldStateSyncEnabled, context);
    }

    @ReactMethod
    public void setIsWakeLockEnabled(Boolean isWakeLockEnabled) {
        // A null from JavaScript leaves the stored setting unchanged.
        if(isWakeLockEnabled != null){
            CallingConfigStore.INSTANCE.setIsWakeLockEnabled(isWakeLockEnabled, context);
        }
    }

    @ReactMethod
    public void setIsNativeTranslationsEnabled(Boolean isNativeTranslationsEnabled) {
        if(isNativeTranslationsEnabled != null){
            CallingConfigStore.INSTANCE.setIsNativeTranslationsEnabled(isNativeTranslationsEnabled, context);
        }
    }
    
    //Set module downloaded state
    @ReactMethod
    public void setIsModuleDownloaded(Boolean isModuleDownloaded) {
      CallingConfigStore.INSTANCE.setIsModuleDownloaded(isModuleDownloaded, context);
    }

    @ReactMethod
    public void setWebexAuthData(ReadableMap webexAuthData) {
        CallingConfigStore.INSTANCE.setWebexAuthData(webexAuthData, context);
    }

    @ReactMethod
    public void setLogEnvironment(ReadableMap config) {
        String url = config.getString("url");
        String index = config.getString("index");
        String format = config.getString("format");
        String env = config.getString("env");
        // All four fields are read before anything is stored. The logger gets url, index and
        // format as one Config, and updateUserInfo runs after both the config and the environment
        // are set.
        Config logConfig = new Config(url, index, format);
        // store values in log config store
        LogConfigStore.INSTANCE.setURL(url);
        LogConfigStore.INSTANCE.setIndex(index);
        LogConfigStore.INSTANCE.setFormat(format);
        LogConfigStore.INSTANCE.setEnv(env);
        // apply values to logger
        NativeLogger.INSTANCE.setConfig(logConfig);
        NativeLogger.INSTANCE.setEnv(env);
        NativeLogger.INSTANCE.updateUserInfo();
    }

    @ReactMethod
    public void setLogConfig(ReadableMap logConfig) {
        Log.d(TAG, "NativeStateManagerModule setLogConfig");
        // Configuration is optional
        String logLevel = logConfig.getString("logLevel");
        // A missing logLevel falls back to the stored level. That level is then written back
        // unchanged and reapplied to the logger.
        if(logLevel == null){
            logLevel = LogConfigStore.INSTANCE.getLogLevel();
        }
        LogConfigStore.INSTANCE.setLogLevel(logLevel);
        NativeLogger.INSTANCE.setLogLevel(logLevel);
        
    }

    @ReactMethod
    public void setUserInfo(ReadableMap userInfo) {
        Log.d(TAG, "NativeStateManagerModule userInfo");
        // toHashMap builds a separate map for the store and for the logger. Each of the user,
        // device and network setters stores the data, passes it to the logger, then calls
        // updateUserInfo.
        UserInfoStore.INSTANCE.setUserInfo(context, userInfo.toHashMap());
        NativeLogger.INSTANCE.setUserInfo(userInfo.toHashMap());
        NativeLogger.INSTANCE.updateUserInfo();
    }

    @ReactMethod
    public void setDeviceInfo(ReadableMap deviceInfo) {
        Log.d(TAG, "NativeStateManagerModule deviceInfo");
        DeviceInfoStore.INSTANCE.setDeviceInfo(context, deviceInfo.toHashMap());
        NativeLogger.INSTANCE.setDeviceInfo(deviceInfo.toHashMap());
        NativeLogger.INSTANCE.updateUserInfo();
    }

    @ReactMethod
    public void setNetworkInfo(ReadableMap networkInfo) {
        Log.d(TAG, "NativeStateManagerModule networkInfo");
        NetworkInfoStore.INSTANCE.setNetworkInfo(context, networkInfo.toHashMap());
        NativeLogger.INSTANCE.setNetWorkInfo(networkInfo.toHashMap());
        NativeLogger.INSTANCE.updateUserInfo();
    }

    @ReactMethod
    public void storeUserLocale(String locale) {
        try {
            if (locale == null || locale.isEmpty()) {
                NativeLogger.INSTANCE.error("Error Saving Locale Preference", "Locale cannot be null or empty", null);
                return;
            }
            // Saved as a persisted, non-sensitive entry with no JavaScript event, so it goes
            // through the cache and the plain file with updateState's retries.
            updateState("user_preferred_locale", locale, false, true, false);
            // The locale cache is cleared only after the new value has been saved.
            LocaleHelper.INSTANCE.clearLocaleCache();
            NativeLogger.INSTANCE.info("Locale Preference Saved", "Saved locale preference: " + locale, null);
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("Error Saving Locale Preference", "Error saving locale to SharedPreferences: " + e.getMessage(), null);            
        }
    }


    /**
     * Native-only reset of both files and the cache, in that order. If the encrypted step throws,
     * the plain file is already cleared while the cache still holds its entries.
     */
    public void clearNativeState() {
        try {
            sharedPreferences.edit().clear().apply();
            encryptedSharedPreferences.edit().clear().apply();
            inMemoryState.clear();
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("[NativeStateManagerModule] CLEAR_NATIVE_STATE_FAILED", "Error clearing native state", e.toString(), null);
        }
    }
}
