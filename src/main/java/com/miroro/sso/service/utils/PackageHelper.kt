package com.miroro.sso.service.utils

import android.content.Context
import android.content.pm.PackageManager

object PackageHelper {
    @JvmStatic
    fun checkIfPackageInstalled(packageName: String, context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
