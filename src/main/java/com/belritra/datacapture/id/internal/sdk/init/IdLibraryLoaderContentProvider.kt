/*
 * A content provider whose only job at creation is to run ID module initialisation; when no
 * context is available it skips that step but still reports successful creation.
 */
package com.belritra.datacapture.id.internal.sdk.init

import com.belritra.datacapture.core.internal.sdk.init.EmptyContentProvider

internal class IdLibraryLoaderContentProvider : EmptyContentProvider() {
    override fun onCreate(): Boolean {
        context?.let {
            IdLibraryLoader.ensureInitialized(it)
        }
        return true
    }
}
