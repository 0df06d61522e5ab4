/*
 * Holds shared constants: an int zero, int and long -1 sentinels, a retry count and delay, string
 * keys sharing the pref_ prefix, two delimiters and a few field and type codes. All are static
 * final primitives or Strings, so Java inlines their values into the code that reads them, and a
 * changed value takes effect only once that code is rebuilt.
 */
package com.miroro.calling.constants;

public class Constants {
    public static final int INTEGER_ZERO = 0;
    public static final int INTEGER_UNSET = -1;
    public static final String EMPTY_STRING = "";
    public static final long LONG_UNSET = -1;
    /**
     * Neither retry value carries a unit here, so a reader of RETRY_DELAY must know what 100
     * measures.
     */
    public static final int MAX_RETRIES = 10;
    public static final int RETRY_DELAY = 100;
    public static final String NETWORK_INFO = "pref_network_info";
    public static final String DEVICE_INFO = "pref_device_info";
    public static final String USER_INFO = "pref_user_info";
    public static final String IS_CALLING_ENABLED = "pref_is_calling_enabled";
    public static final String IS_HOLD_STATE_SYNC_ENABLED = "pref_is_hold_state_sync_enabled";
    public static final String WEBEX_AUTH_DTA = "pref_webex_auth_data";
    public static final String IS_MODULE_DOWNLOADED = "pref_is_module_downloaded";
    public static final String IS_WAKE_LOCK_ENABLED = "pref_is_wake_lock_enabled";
    public static final String IS_NATIVE_TRANSLATION_ENABLED = "pref_is_native_translation_enabled";
    public static final String PREF_PIN_UNLOCK_VALIDITY_IN_HOURS = "pref_pin_unlock_validity_in_hours";
    public static final String PREF_LAST_PIN_UNLOCKED_TIMESTAMP = "pref_last_pin_unlocked_timestamp";
    public static final String PREF_WEBEX_NOTIFICATION_PROCESS_DELAY_MS = "pref_webex_notification_process_delay_ms";
    /**
     * The 500 default shares its name with the key above, whose _MS suffix marks the value as
     * milliseconds.
     */
    public static final int DEFAULT_WEBEX_NOTIFICATION_PROCESS_DELAY_MS = 500;
    /**
     * With these two delimiters, two entries would read a=1,b=2.
     */
    public static final String ENTRY_DELIMITER = ",";
    public static final String KEY_VALUE_DELIMITER = "=";
    public static final String FIELD_ID = "connectedAssistance";
    public static final String EMPLOYEE_TYPE_HOURLY_ASSOCIATE = "H";
    public static final String USER_INFO_EMPLOYEE_TYPE = "employeeType";
}
