/*
 * Receives the outcome of a permission request, matched to its request code.
 */
package com.wm;

public interface PermissionEventSubscriber {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
