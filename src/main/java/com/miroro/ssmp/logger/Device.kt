/*
 * Reads the package name once, at construction, and keeps it.
 */
package com.miroro.ssmp.logger

import android.content.Context

/**
 * The device facts the SSO client sends along: the calling app's package.
 */
class Device(context: Context) {
    val clientPackage: String = context.packageName
}
