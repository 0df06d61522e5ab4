/*
 * Gives every subclassed activity a base context that has first been passed through
 * LocaleHelper.updateContextLocale.
 */
package com.miroro.calling.activity

import android.app.Activity
import android.content.Context
import com.miroro.calling.utils.LocaleHelper

abstract class BaseActivity : Activity() {

    override fun attachBaseContext(newBase: Context?) {
        // A null context skips the helper, because the helper takes a non-null Context, and goes
        // straight to the superclass.
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val context = LocaleHelper.updateContextLocale(newBase)
        super.attachBaseContext(context)
    }
}
