/*
 * Empty abstract class with no members, so nothing here runs or can be instantiated.
 */
package com.miroro.calling.services;

public abstract class CallNotificationService$$ExternalSyntheticApiModelOutline2 {
}
