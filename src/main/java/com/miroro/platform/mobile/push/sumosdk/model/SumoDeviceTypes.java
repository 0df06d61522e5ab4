/*
 * Lists the accepted device type names, each returning its lowercase name from toString.
 */
package com.miroro.platform.mobile.push.sumosdk.model;

public enum SumoDeviceTypes {
     mqtt("mqtt")
    , android("android")
    , iot("iot");

    private final String name;
    private SumoDeviceTypes(String s)  {
        name = s;
    }

    /**
     * Case-sensitive comparison; null gives false.
     */
    public boolean equalsName(String otherName) {
        return (otherName == null)? false:name.equals(otherName);
    }

    public String toString(){
        return name;
    }
}
