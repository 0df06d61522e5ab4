/*
 * Adds a Resources extension that returns the string for a resource id.
 */
package living.design

import android.content.res.Resources
import androidx.annotation.StringRes

fun Resources.string(@StringRes resId: Int): String {
    return getString(resId)
}
