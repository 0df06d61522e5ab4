/*
 * Builds the topic strings for publishing and subscribing, and sorts incoming topics by splitting
 * them on "/" and looking at the parts after the store. Every check goes through rest, which
 * rejects a topic that does not start with "/" or has nothing after the store.
 */
package com.miroro.corevoice.util;

import java.util.Set;

/**
 * The store's MQTT topics: "/country/store/..." with a user's own topic "/country/store/userId",
 * presence under ".../presence/status/userId", group audio under ".../groups/id", group
 * membership updates on ".../groups" and store-wide audio on ".../store".
 */
public final class MQTTTopicsUtil {
    private static final String PRESENCE = "presence";
    private static final String GROUPS = "groups";
    private static final String STORE = "store";

    private MQTTTopicsUtil() {
    }

    private static String base(String countryCode, String storeNumber) {
        return "/" + countryCode + "/" + storeNumber;
    }

    public static String getUserTopic(String countryCode, String storeNumber, String userId) {
        return base(countryCode, storeNumber) + "/" + userId;
    }

    public static String getPresenceTopicToSubscribe(String countryCode, String storeNumber) {
        // "#" matches every level below presence, so one subscription receives every status of
        // every user.
        return base(countryCode, storeNumber) + "/" + PRESENCE + "/#";
    }

    public static String getPresenceTopicToPublish(String countryCode, String storeNumber, String userId, String status) {
        // The status comes before the user id, for example "/US/12/presence/online/u1".
        return base(countryCode, storeNumber) + "/" + PRESENCE + "/" + status + "/" + userId;
    }

    public static String getTopicForStoreAudioUpdate(String countryCode, String storeNumber) {
        return base(countryCode, storeNumber) + "/" + STORE;
    }

    public static String getGroupsUpdateTopic(String countryCode, String storeNumber) {
        return base(countryCode, storeNumber) + "/" + GROUPS;
    }

    public static String getGroupTopic(String countryCode, String storeNumber, Integer groupId) {
        return getGroupsUpdateTopic(countryCode, storeNumber) + "/" + groupId;
    }

    /**
     * Has no country or store, so rest rejects it and none of the checks below match it.
     */
    public static String getMetricsTopic() {
        return "/metrics";
    }

    public static String[] generateGroupsTopicNameFromSet(String countryCode, String storeNumber, Set<Integer> groupIds) {
        // An empty set gives an empty array.
        return groupIds.stream().map(id -> getGroupTopic(countryCode, storeNumber, id)).toArray(String[]::new);
    }

    /** The parts after the store, or null for a topic of no store. */
    private static String[] rest(String topic) {
        // "/US/12/store" splits into "", "US", "12", "store". The leading "" proves the topic
        // began with "/".
        String[] parts = topic == null ? new String[0] : topic.split("/");
        // split drops trailing empty parts, so "/US/12/" gives three parts and returns null.
        if (parts.length < 4 || !parts[0].isEmpty()) {
            return null;
        }
        String[] rest = new String[parts.length - 3];
        System.arraycopy(parts, 3, rest, 0, rest.length);
        return rest;
    }

    public static boolean isPresenceTopic(String topic) {
        String[] rest = rest(topic);
        // Any depth counts, so ".../presence/online/u1" matches.
        return rest != null && PRESENCE.equals(rest[0]);
    }

    public static boolean isGroupsUpdateTopic(String topic) {
        String[] rest = rest(topic);
        return rest != null && rest.length == 1 && GROUPS.equals(rest[0]);
    }

    public static boolean isAudioStreamGroupTopic(String topic) {
        String[] rest = rest(topic);
        // "/US/12/groups/5" leaves "groups", "5".
        return rest != null && rest.length == 2 && GROUPS.equals(rest[0]);
    }

    public static boolean isStoreTopic(String topic) {
        String[] rest = rest(topic);
        return rest != null && rest.length == 1 && STORE.equals(rest[0]);
    }

    public static boolean isUserTopic(String topic) {
        String[] rest = rest(topic);
        // Any single part that is not a reserved word counts as a user id, so a user whose id is
        // "store" would match isStoreTopic.
        return rest != null && rest.length == 1 && !GROUPS.equals(rest[0]) && !STORE.equals(rest[0]) && !PRESENCE.equals(rest[0]);
    }
}
