/*
 * Receives SitePromptDialog's result: the entered site, or an error.
 */
package com.miroro.sso.handlers

interface SitePromptCallback {
    fun siteNumberReceived(site: String)

    fun errorGettingSite(error: Throwable)
}
