// Stand-in for the data capture SDK's library loading (closed SDK, not served). The native core is
// not shipped: the loader records which libraries were asked for and loads none.
package com.belritra.datacapture.core.internal.sdk.init

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.license.CoreLicenseTextProvider
import com.belritra.datacapture.core.internal.sdk.license.LicenseTextProvider

object CoreLibraryLoader {
    @JvmStatic
    fun ensureInitialized(context: Context) {
        AppAndroidEnvironment.applicationContext = context.applicationContext ?: context
        LicenseTextProvider.addLicenseTextProvider(CoreLicenseTextProvider())
        LibraryLoaderInternal.getOrCreateInstance(context).loadLibsIfNeeded("sdc-core")
    }
}

class LibraryLoaderInternal private constructor() {
    val requestedLibs = linkedSetOf<String>()

    @Synchronized
    fun loadLibsIfNeeded(vararg libs: String) {
        requestedLibs.addAll(libs)
    }

    companion object {
        private val instance = LibraryLoaderInternal()

        @JvmStatic
        fun getOrCreateInstance(context: Context): LibraryLoaderInternal = instance
    }
}

/** A provider that serves no data; the SDK's providers use it only to run code at start. */
abstract class EmptyContentProvider : ContentProvider() {
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
