/*
 * Shared string keys for group subscribe, unsubscribe and joining data, plus the key for a single
 * group id.
 */
package com.miroro.ptt.react.constants;

public class GroupConstants {

    public static final String GROUPS_TO_SUBSCRIBE = "groupsToSubscribe";
    public static final String GROUPS_TO_UNSUBSCRIBE = "groupsToUnsubscribe";
    public static final String JOINING_NEW_GROUPS_KEY = "joiningNewGroups";

    public static final String GROUPS_ID = "groupId";
}
