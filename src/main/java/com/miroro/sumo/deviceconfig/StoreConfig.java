/*
 * Extracts a store number and a two-letter country code from a network domain name. The
 * constructor first checks the whole domain against a fixed pattern and only then splits it on
 * dots. The first label becomes the store number and the second becomes the country code. A
 * rejected domain leaves both fields as empty strings.
 */
package com.miroro.sumo.deviceconfig;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

import timber.log.Timber;

public class StoreConfig {
    private static final String TAG = "SumoLogger";
    private String storeNbr = "";
    private String countryCode = "";

    public StoreConfig(String domain) {
        if (!isValidDomain(domain)) {
            Timber.e("Domain string: %s format is invalid", domain);
        } else {
            parseSiteInfo(domain);
            Timber.d("Store Number: " + storeNbr);
            Timber.d("Country Code: " + countryCode);
        }
    }

    @Override
    public String toString() {
        String storeInfo = "[Store Number: " + storeNbr +
                " Country Code: " + countryCode + "]";
        return storeInfo;
    }

    private void parseSiteInfo(String domain) {
        String[] tokens = domain.split("\\.");
        // A domain that passes isValidDomain has exactly four labels, e.g.
        // s01234.us.corpnet.example splits into s01234, us, corpnet and example.
        if (tokens.length > 3) {
            this.storeNbr = formatStoreNbr(tokens[0]);
            this.countryCode = tokens[1];
        } else {
            Timber.e("Domain string: %s format is incorrect. It should be at least 4 levels",
                    domain);
        }
    }

    public static boolean isValidDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            Log.w(TAG, "domain string is null or empty");
            return false;
        }

        // store domain: "s" + 5-digit store number, 2-letter country code, corporate suffix
        String storeDomainRegex = "^s[0-9]{5}\\.[A-Za-z]{2}\\.corpnet\\.example$";

        final Pattern pattern = Pattern.compile(storeDomainRegex);

        // The pattern is anchored at both ends, so find succeeds only when the whole string
        // matches. The leading s must be lowercase, while the country letters may be either case.
        return pattern.matcher(domain).find();
    }

    private String formatStoreNbr(String storeNbr) {
        if (TextUtils.isEmpty(storeNbr)) {
            return "";
        }
        // Removes every s, then parsing drops leading zeros, e.g. s01234 becomes 01234 and then
        // 1234. An unparsable value is logged and yields 0.
        String formattedNbr = storeNbr.replace("s", "");

        int num = 0;
        try {
            num = Integer.parseInt(formattedNbr);
        } catch (NumberFormatException e) {
            Timber.e(e, "Error formatting storeNbr");
        }

        return String.valueOf(num);
    }

    public String getStoreNbr() {
        return storeNbr;
    }

    public String getCountryCode() {
        return countryCode;
    }

}
