/*
 * Holds settings for a multi-tag locate: three public lock thresholds and five Profile objects,
 * each with a level, a time and a volume. Every Profile copies its three numbers into a
 * SetAttribute array, and getProfiles together with getAttribute hand these to package code in a
 * fixed order. The three-int constructor replaces only the lock values and the profile constructor
 * replaces only the profiles, so the other group keeps its defaults.
 */
package com.zebra.rfid.api3;

public class MultiLocateParams {

    public int lock_on = 15;
    public int lock_off = 10;
    public int lock_off_time = 2;

    /**
     * Each default passes level, time and volume, then the attribute numbers for those three; for
     * example, lowProfile stores level 20 as the string "20" under attribute number 1957.
     */
    Profile detectionProfile = new Profile(1, 600, 1, 1955, 1956, 2035);

    Profile lowProfile = new Profile(20, 400, 1, 1957, 1958, 2036);

    Profile mediumProfile = new Profile(40, 200, 2, 1959, 1960, 2037);

    Profile highProfile = new Profile(60, 100, 2, 1961, 1962, 2038);

    Profile maxProfile = new Profile(80, 50, 3, 1963, 1964, 2039);

    public MultiLocateParams() {

    }

    public MultiLocateParams(int lockon, int lockoff, int lockofftime) {
        lock_on = lockon;
        lock_off = lockoff;
        lock_off_time = lockofftime;
    }

    public MultiLocateParams(Profile detectionProfile, Profile lowProfile, Profile mediumProfile,
                             Profile highProfile, Profile maxProfile) {

        this.detectionProfile = detectionProfile;
        this.lowProfile = lowProfile;
        this.mediumProfile = mediumProfile;
        this.highProfile = highProfile;
        this.maxProfile = maxProfile;
    }

    /**
     * Builds a new array on each call, but its entries are the live Profile objects, so edits made
     * through them change this instance; the order is detection, low, medium, high, max.
     */
    Profile[] getProfiles() {
        Profile[] pp = {detectionProfile, lowProfile, mediumProfile, highProfile, maxProfile};
        return pp;
    }

    public Profile getDetectionProfile() {
        return detectionProfile;
    }

    public void setDetectionProfile(Profile detectionProfile) {
        this.detectionProfile = detectionProfile;
    }

    public Profile getLowProfile() {
        return lowProfile;
    }

    public void setLowProfile(Profile lowProfile) {
        this.lowProfile = lowProfile;
    }

    public Profile getMediumProfile() {
        return mediumProfile;
    }

    public void setMediumProfile(Profile mediumProfile) {
        this.mediumProfile = mediumProfile;
    }

    public Profile getHighProfile() {
        return highProfile;
    }

    public void setHighProfile(Profile highProfile) {
        this.highProfile = highProfile;
    }

    public Profile getMaxProfile() {
        return maxProfile;
    }

    public void setMaxProfile(Profile maxProfile) {
        this.maxProfile = maxProfile;
    }

    /**
     * This is an inner, non-static class, so a Profile can only be created through an enclosing
     * MultiLocateParams instance, and its constructor is package-private.
     */
    public class Profile {
        int level;
        int time;
        int volume;
        SetAttribute[] attr = new SetAttribute[3];

        Profile(int level, int time, int volume, int levAttNum, int timeAttNum, int volAttNum) {

            this.level = level;
            this.time = time;
            this.volume = volume;

            attr[0] = new SetAttribute();
            attr[0].setAtttype("B");
            attr[0].setAttnum(levAttNum);
            attr[0].setAttvalue((new Integer(level)).toString());

            attr[1] = new SetAttribute();
            attr[1].setAtttype("W");
            attr[1].setAttnum(timeAttNum);
            attr[1].setAttvalue((new Integer(time)).toString());

            attr[2] = new SetAttribute();
            attr[2].setAtttype("B");
            attr[2].setAttnum(volAttNum);
            attr[2].setAttvalue((new Integer(volume)).toString());

        }

        public int getTime() {
            return time;
        }

        /**
         * Each setter rewrites both the int field and the matching attr entry so the two stay
         * equal; assigning the package-visible fields directly would leave attr holding the old
         * value.
         */
        public void setTime(int time) {
            this.time = time;
            attr[1].setAttvalue((new Integer(time)).toString());
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
            attr[0].setAttvalue((new Integer(level)).toString());
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
            attr[2].setAttvalue((new Integer(volume)).toString());
        }

        // parameters for SetAttributes API
        SetAttribute[] getAttribute() {
            return attr;
        }

    }

}
