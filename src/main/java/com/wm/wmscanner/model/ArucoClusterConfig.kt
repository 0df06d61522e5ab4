package com.wm.wmscanner.model

/**
 * One ArUco cluster setting: the SDK property name and whether it is on.
 */
typealias ArucoClusterConfig = Pair<String, Boolean>
