/*
 * Collects optional Wi-Fi settings and renders them as a single "config" command string in which
 * only the settings that were set appear.
 */
package com.zebra.rfid.api3;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Param_WifiConfig {
    /**
     * Presence flags keyed by setting name; the constructor seeds each key with false, each setter
     * flips its own key to true, and nothing here sets a flag back to false.
     */
    private Map<String, Boolean> _paramPresentDict = new HashMap<String, Boolean>();
    private String pairwise;
    private String group;
    private String psk;
    public static final String commandName = "config";

    public Param_WifiConfig() {

        _paramPresentDict.put("pairwise", false);
        _paramPresentDict.put("group", false);
        _paramPresentDict.put("psk", false);
    }

    public String getpairwise() {
        return pairwise;
    }

    public void setpairwise(String value) {
        _paramPresentDict.put("pairwise", true);
        pairwise = value;
    }

    public String getgroup() {
        return group;
    }

    public void setgroup(String value) {
        _paramPresentDict.put("group", true);
        group = value;
    }

    public String getpsk() {
        return psk;
    }

    public void setpsk(String value) {
        _paramPresentDict.put("psk", true);
        psk = value;
    }

    /**
     * Output order is always pairwise, group, psk, whatever order the setters ran in; for example,
     * setpsk("k") then setgroup("g") yields ".config .group g .psk k", and with nothing set the
     * result is just ".config".
     */
    public String ToString() {

        StringBuilder str = new StringBuilder();

        str.append("." + commandName.toLowerCase(Locale.ENGLISH));
        // The flags are never null because the constructor stores all three keys, so unboxing them
        // here cannot fail.
        if (_paramPresentDict.get("pairwise"))
        {
            String pairwiseStr;
            pairwiseStr = "." + "pairwise".toLowerCase(Locale.ENGLISH);
            str.append(" " + pairwiseStr + " ");
            pairwiseStr = pairwise;
            str.append(pairwiseStr);
        }
        if (_paramPresentDict.get("group"))
        {
            String groupStr;
            groupStr = "." + "group".toLowerCase(Locale.ENGLISH);
            str.append(" " + groupStr + " ");
            groupStr = group;
            str.append(groupStr);
        }
        if (_paramPresentDict.get("psk"))
        {

            String pskStr;
            pskStr = "." + "psk".toLowerCase(Locale.ENGLISH);
            str.append(" " + pskStr + " ");
            pskStr = psk;
            str.append(pskStr);
        }

        return str.toString();
    }
}
