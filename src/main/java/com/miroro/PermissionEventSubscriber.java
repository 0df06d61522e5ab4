package com.miroro;

/**
 * Allow the plugin to listen for Activity permission events
 */
public interface PermissionEventSubscriber {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
