/*
 * Declares one callback that receives a permission request code, the requested permissions and
 * their grant results.
 */
package com.velnevia.bridge

interface PermissionEventSubscriber {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
