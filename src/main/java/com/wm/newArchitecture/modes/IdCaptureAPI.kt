/*
 * Supplies the ID capture scanner from the shared view component for ID_SCANNER mode.
 */
package com.wm.newArchitecture.modes

import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.sdk.WmBelritraAPI

class IdCaptureAPI : WMBelritraAPI {
    override fun getScanner(): WmBelritraAPI = WmComponentImpl.viewComponent.IDCapture
}
