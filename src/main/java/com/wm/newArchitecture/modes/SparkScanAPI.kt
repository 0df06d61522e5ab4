/*
 * Supplies the SparkScan scanner from the shared view component for SPARK_SCANNER mode.
 */
package com.wm.newArchitecture.modes

import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.sdk.WmBelritraAPI

class SparkScanAPI : WMBelritraAPI {
    override fun getScanner(): WmBelritraAPI = WmComponentImpl.viewComponent.sparkScan
}
