package com.wm.wmscanner.model

/**
 * Marker interface with no members; implementations share only this type.
 */
interface WmSDKManager
