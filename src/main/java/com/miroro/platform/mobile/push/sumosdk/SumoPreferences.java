package com.miroro.platform.mobile.push.sumosdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.Date;
import java.util.UUID;

/**
 * This class is used to interface with the Android
 * SharedPreferences for Sumo which is a name/value pair
 * storage system.  It is used from both inside the Sumo
 * SDK as well as an exposed API for the consuming app
 *
 */
public class SumoPreferences {

    //All preferences keys used by Sumo
    static final String PREFS_SUMO = "sumo";
    static final String PROPERTY_DEVICE_ID = "SumoDeviceId";
    static final String PROPERTY_APP_KEY = "appKey";
    static final String PROPERTY_SUMO_SENDERID = "sumoSenderId";
    static final String PROPERTY_BASE_URL = "baseSumoUrl";
    static final String PROPERTY_PROFILE_ID = "profileId";
    static final String PROPERTY_OPTED_IN = "SumoOptedIn";
    static final String PROPERTY_PUSH_ADDRESS = "SumoPushAddress";
    static final String PROPERTY_DEVICE_TYPE = "SumoDeviceType";
    static final String PROPERTY_FORCE_MQTT = "SumoForceMqtt";
    static final String PROPERTY_AZURE= "SumoAzure";
    static final String PROPERTY_DEVICE_UPDATE_TS= "SumoDeviceUpdateTs";


    /**
     * Gets the Sumo Preferences and the returns a SumoOptions object
     *
     * @param appContext
     * @return
     */
    public static SumoOptions getOptions(Context appContext) {
        SumoOptions.Builder builder = new SumoOptions.Builder();

        SharedPreferences prefs = getSumoPreferences(appContext);
        // getSumoPreferences returns null only for a null context, which is the only way this
        // branch yields null.
        if (prefs != null) {
            builder.appKey(prefs.getString(PROPERTY_APP_KEY, ""));
            builder.sumoSenderId(prefs.getString(PROPERTY_SUMO_SENDERID, ""));
            // saveOptions stores the environment's base URL (env.toString()); a missing value or
            // one that matches no environment leaves the environment unset.
            String baseUrl = prefs.getString(PROPERTY_BASE_URL, "");
            for (SumoEnvironments env : SumoEnvironments.values()) {
                if (env.equalsName(baseUrl)) {
                    builder.environment(env);
                }
            }
            builder.forceMqtt(prefs.getBoolean(PROPERTY_FORCE_MQTT, false));
            builder.azure(prefs.getBoolean(PROPERTY_AZURE, false));
        } else {
            SumoLog.e("getSumoOptions() - SharedPreferences are null");
            return null;
        }

        return builder.build();
    }


    /**
     * Method that persists SumoOptions to storage
     *
     * @param options
     */
    static boolean saveOptions(SumoOptions options, Context appContext) {

        boolean result = true;

        if (options == null) {
            result = false;
            SumoLog.e("Can't save Sumo options, options are null");
            return result;
        }

        if (appContext == null) {
            result = false;
            SumoLog.e("Can't save Sumo options, context is null");
            return result;
        }

        SharedPreferences prefs = getSumoPreferences(appContext);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                //Save the properties into the Shared Preferences as Strings or booleans
                if (options.getSumoSenderId() != null) {
                    editor.putString(PROPERTY_SUMO_SENDERID, options.getSumoSenderId());
                } else {
                    editor.remove(PROPERTY_SUMO_SENDERID);
                }
                if (options.getAppKey() != null) {
                    editor.putString(PROPERTY_APP_KEY, options.getAppKey());
                } else {
                    editor.remove(PROPERTY_APP_KEY);
                }
                // getBaseUrl throws a NullPointerException if env was never set, so the remove
                // branch cannot be reached through a null environment.
                if (options.getBaseUrl() != null) {
                    editor.putString(PROPERTY_BASE_URL, options.getBaseUrl());
                } else {
                    editor.remove(PROPERTY_BASE_URL);
                }
                // False flags are removed rather than stored as false. Readers default to false,
                // so the result after reading is the same either way.
                if (options.forceMqtt()) {
                    editor.putBoolean(PROPERTY_FORCE_MQTT, options.forceMqtt());
                } else {
                    editor.remove(PROPERTY_FORCE_MQTT);
                }
                if (options.azure()) {
                    editor.putBoolean(PROPERTY_AZURE, options.azure());
                    SumoLog.i("Using Azure in Sumo Options: " + options.azure());
                } else {
                    SumoLog.i("Using Azure in Sumo Options: " + options.azure());
                    editor.remove(PROPERTY_AZURE);
                }
                // apply writes asynchronously and never reports a failure, so true means only that
                // the edit was queued.
                editor.apply();
            } else {
                //Nothing was successfully saved, return false
                SumoLog.e("Can't save Sumo options, editor is null");
                result = false;
            }
        } else {
            SumoLog.e("Can't save Sumo options, shared preferences are null");
            result = false;
        }
        return result;
    }

    /**
     * Method that will get the
     * device from storage
     *
     * @param context
     * @return
     */
    public static SumoDevice getDevice(Context context) {
        SumoDevice result;
        SharedPreferences prefs;

        if (context != null) {
            prefs = getSumoPreferences(context);
            if (prefs != null) {
                result = SumoDevicePersister.getDeviceFromStorage(prefs);
            } else {
                SumoLog.e("Shared Preferences are null, can't retrieve device from storage");
                return null;
            }
        } else {
            SumoLog.e("context is null, can't retrieve device from storage");
            return null;
        }

        return result;
    }

    static long getDeviceLastUpdateTs(Context context) {
        // Zero doubles as the value for a missing timestamp and for a lookup failure, so callers
        // cannot tell the two apart.
        long ts = 0l;
        SharedPreferences prefs;

        if (context != null) {
            prefs = getSumoPreferences(context);
            if (prefs != null) {
                ts = SumoDevicePersister.getLastDeviceUpdateTs(prefs);
            } else {
                SumoLog.e("Shared Preferences are null, can't retrieve device update timestamp from storage");
                return ts;
            }
        } else {
            SumoLog.e("context is null, can't retrieve device update timestamp from storage");
            return ts;
        }

        return ts;
    }

    static UUID getProfileId(Context context) {
        UUID result;
        SharedPreferences prefs;

        if (context != null) {
            prefs = getSumoPreferences(context);
            if (prefs != null) {
                result = SumoProfilePersister.getProfileIdFromStorage(prefs);
            } else {
                SumoLog.e("Shared Preferences are null, can't retrieve profile ID from storage");
                return null;
            }
        } else {
            SumoLog.e("context is null, can't retrieve profile ID from storage");
            return null;
        }

        return result;
    }

    /**
     * Method that will save the
     * device to storage
     *
     * @param context
     */
    static void saveDevice(SumoDevice device, Context context) {
        SharedPreferences prefs;

        if (context != null) {
            if (device != null) {
                prefs = getSumoPreferences(context);
                if (prefs != null) {
                    SumoDevicePersister.persistDeviceToStorage(prefs, device);
                } else {
                    SumoLog.e("Preferences are null, can't save device to storage");
                }
            } else {
                SumoLog.e("Device is null, can't save to storage");
            }
        } else {
            SumoLog.e("context is null, can't save device to storage");
        }
    }

    public static void saveProfileId(UUID profileId, Context context) {
        SharedPreferences prefs;

        if (context != null) {
            if (profileId != null) {
                prefs = getSumoPreferences(context);
                if (prefs != null) {
                    SumoProfilePersister.persistProfileIdToStorage(prefs, profileId);
                } else {
                    // These messages mention the device but refer to the profile ID save.
                    SumoLog.e("Preferences are null, can't save device to storage");
                }
            } else {
                SumoLog.e("Device is null, can't save to storage");
            }
        } else {
            SumoLog.e("context is null, can't save device to storage");
        }
    }

    /**
     * Will check if the incoming and saved Options
     * are the same (same environment) and if not
     * it will destroy the existing saved device
     * and force an overwrite
     *
     * @param options
     * @param appContext
     */
    protected static void checkForNewEnv(SumoOptions options, Context appContext) {
        SharedPreferences prefs = getSumoPreferences(appContext);
        if (prefs != null) {

            String currBaseUrl = prefs.getString(PROPERTY_BASE_URL, "");
            String currAppKey = prefs.getString(PROPERTY_APP_KEY, "");
            // This compares against the stored values, which are empty strings when nothing has
            // been saved yet. A first run therefore always clears the cached data, which is
            // harmless because nothing is stored.
            if (!currBaseUrl.equals(options.getBaseUrl()) ||
                    !currAppKey.equals(options.getAppKey())) {
                SumoLog.i("New Sumo environment is different than old, removing cached data");
                // This clears device, profile and transport data but not appKey, senderId or the
                // base URL. Those are overwritten by the next saveOptions call.
                deletePersistedData(prefs);
            }
        } else {
            SumoLog.e("Checking for new environment, but prefs is null");
        }
    }

    /**
     * Will delete all of the persisted data by removing
     * the keys from the shared prefs
     *
     * @param prefs
     */
    static void deletePersistedData(SharedPreferences prefs) {
        //Remove all the saved values so getters return default values (not found)
        String[] keyArray = {PROPERTY_DEVICE_ID,
                PROPERTY_OPTED_IN, PROPERTY_PUSH_ADDRESS,
                PROPERTY_DEVICE_TYPE, PROPERTY_PROFILE_ID, PROPERTY_FORCE_MQTT,
                PROPERTY_AZURE, PROPERTY_DEVICE_UPDATE_TS};
        SharedPreferences.Editor editor = prefs.edit();

        if (editor != null) {
            for (String key : keyArray) {
                editor.remove(key);
            }

            // commit is synchronous, so the keys are gone before checkForNewEnv returns and any
            // read that follows sees the defaults.
            editor.commit();

        } else {
            SumoLog.e("SharedPreferences editor is null, can't delete persisted data");
        }
    }

    /**
     * Used to get the SumoSdk Preferences
     * which are referenced by the name PREFS_SUMO
     *
     * @param context
     * @return
     */
    static SharedPreferences getSumoPreferences(Context context) {
        SharedPreferences result = null;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE. All SDK keys share this one "sumo" file, which is
            // why deletePersistedData can clear them by key.
            result = context.getSharedPreferences(PREFS_SUMO, 0);
        }
        return result;
    }

    /**
     * Inner class to encapsulate the particulars
     * of persisting and retrieving the SumoDevice
     * object
     */
    private static class SumoDevicePersister {

        static SumoDevice getDeviceFromStorage(SharedPreferences prefs) {
            SumoDevice result = new SumoDevice();
            String val;

            val = prefs.getString(PROPERTY_DEVICE_ID, null);
            if (val != null) {
                result.setDeviceId(val);
            }

            //Default to opted in - if the value isn't in storage yet
            boolean bval = prefs.getBoolean(PROPERTY_OPTED_IN, true);
            result.setOptedIn(bval);

            val = prefs.getString(PROPERTY_PUSH_ADDRESS, null);
            if (val != null) {
                result.setPushAddress(val);
            }

            val = prefs.getString(PROPERTY_DEVICE_TYPE, null);
            if (val != null) {
                result.setDeviceType(val);
            }

            return result;
        }

        static long getLastDeviceUpdateTs(SharedPreferences prefs) {
            // Zero means the device has never been persisted, since every persist call writes the
            // current time.
            return prefs.getLong(PROPERTY_DEVICE_UPDATE_TS, 0l);
        }

        /**
         * Save each property to shared prefs only if
         * its value has been set, this is just mirroring
         * the behavior that the device has
         *
         * @param prefs
         */
        static void persistDeviceToStorage(SharedPreferences prefs, SumoDevice device) {

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    // Only fields that were set are written and unset ones are never removed, so
                    // stale values from an earlier save remain until deletePersistedData runs.
                    if (device.isDeviceIdSet()) {
                        editor.putString(PROPERTY_DEVICE_ID, device.getDeviceId().toString());
                    }
                    if (device.isOptedInSet()) {
                        editor.putBoolean(PROPERTY_OPTED_IN, device.isOptedIn());
                    }
                    if (device.isPushAddressSet()) {
                        editor.putString(PROPERTY_PUSH_ADDRESS, device.getPushAddress());
                    }
                    if (device.isDeviceTypeSet()) {
                        editor.putString(PROPERTY_DEVICE_TYPE, device.getDeviceType());
                    }
                    // The timestamp is refreshed on every save, even when no device field was set.
                    editor.putLong(PROPERTY_DEVICE_UPDATE_TS, (new Date()).getTime());
                    editor.commit();
                }
            } else {
                SumoLog.e("SharedPreferences is null, can't persist device to storage");
            }

        }
    }

    /**
     * Inner class to encapsulate the particulars
     * of persisting and retrieving the ProfileId
     * object
     */
    private static class SumoProfilePersister {

        static UUID getProfileIdFromStorage(SharedPreferences prefs) {
            UUID result = null;
            String val;

            if (prefs != null) {
                val = prefs.getString(PROPERTY_PROFILE_ID, null);
                if (val != null) {
                    // UUID.fromString throws on a malformed stored value; that exception is not
                    // caught here or in getProfileId.
                    result = UUID.fromString(val);
                } else {
                    SumoLog.e("Profile ID retrieve from storage is null");
                }
            } else {
                SumoLog.e("Preferences are null, can't retrieve profile ID");
            }
            return result;
        }

        /**
         * Save the profile ID to shared prefs
         *
         * @param prefs
         */
        static void persistProfileIdToStorage(SharedPreferences prefs, UUID profileId) {

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    if (profileId != null) {
                        editor.putString(PROPERTY_PROFILE_ID, profileId.toString());
                        editor.commit();
                    } else {
                        SumoLog.e("Profile ID is null, can't persist to storage");
                    }
                } else {
                    SumoLog.e("Editor is null, can't persist profile ID to storage");
                }
            } else {
                SumoLog.e("Preferences is null, can't persiste profile ID to storage");
            }
        }
    }

}
