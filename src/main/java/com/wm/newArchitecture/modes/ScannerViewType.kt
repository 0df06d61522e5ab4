/*
 * Scanner modes, each with the string key ScannerViewFactory matches after trimming.
 */
package com.wm.newArchitecture.modes

enum class ScannerViewType(val type: String) {
    SINGLE_SCANNER("single"),
    CONTINUOUS_SCANNER("continuous"),
    MULTI_SCANNER("multi"),
    ID_SCANNER("id_capture"),
    SPARK_SCANNER("spark_scan"),

    NONE("none")
}
