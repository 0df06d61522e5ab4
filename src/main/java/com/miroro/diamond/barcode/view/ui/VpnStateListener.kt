package com.miroro.diamond.barcode.view.ui

/**
 * Listener to be notified of updated state from VPN
 */
interface VpnStateListener {
    /**
     * isConnected is true when the VPN is reported as connected.
     */
    fun onVpnStateChange(isConnected: Boolean)
}
