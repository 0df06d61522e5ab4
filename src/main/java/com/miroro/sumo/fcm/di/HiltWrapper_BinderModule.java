/*
 * This is an empty class with no members, fields or behavior.
 */
package com.miroro.sumo.fcm.di;

public final class HiltWrapper_BinderModule {
}
