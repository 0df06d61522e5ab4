/*
 * Builds and shows a modal dialog with a numbers-only text field, then reports the outcome through
 * the callback. A non-blank entry is first saved as account user data under "site-id" and then
 * passed on. A blank entry, or a press of Cancel, is reported as an error instead.
 */
package com.miroro.sso.compatibility

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import com.miroro.sso.handlers.SitePromptCallback
import com.miroro.sso.service.data.WMAccountManager

/**
 * Asks a user who has no site for a site number, stores it and hands it to the callback.
 */
class SitePromptDialog(
    private val activity: Activity,
    private val inflater: LayoutInflater,
    private val callback: SitePromptCallback,
    private val accountManager: WMAccountManager
) {
    /**
     * Kept only so isShowing can report on the last dialog shown; it stays null until showDialog
     * runs.
     */
    private var dialog: AlertDialog? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun showDialog() {
        val input = EditText(inflater.context)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        dialog = AlertDialog.Builder(activity)
            .setTitle("Site number")
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val site = input.text.toString().trim()
                // The text is trimmed first, so an entry of spaces alone counts as empty.
                if (site.isEmpty()) {
                    callback.errorGettingSite(Throwable("No site entered"))
                } else {
                    // The site is stored before the callback runs, so a callback that reads
                    // "site-id" already finds the new value.
                    accountManager.setUserData("site-id", site)
                    callback.siteNumberReceived(site)
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                callback.errorGettingSite(Throwable("Site prompt cancelled"))
            }
            .show()
    }
}
