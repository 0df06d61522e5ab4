/*
 * Field names and action values for group messages: an action field, a data field, and values for
 * joining or leaving a group.
 */
package com.miroro.corevoice.constants;

/**
 * Constants Group for SDK
 *
 */
public class GroupConstants {

    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String JOIN_GROUP = "join-group";
    public static final String LEAVE_GROUP = "leave-group";
}
