/*
 * Describes one notification button and checks it on construction. Every action needs a non-blank
 * title. An action with foreground false also needs an intent that names a loadable class, and a
 * non-null intentType.
 */
package com.miroro.sumo.common.models

open class SumoNotificationAction(

        var title: String,

        var foreground: Boolean = true,

        var intent: String = "",

        var intentType: BackgroundIntentType? = null) {

    /**
     * Any value assigned here is treated as the category name: assigning "promo" when the title is
     * "Reply" stores "promo-Reply".
     */
    var uniqueIdentifier: String = ""
        set(categoryName) {
            field = categoryName + "-" + title
        }

    init {
        if (title.trim().isEmpty()) {
            throw IllegalArgumentException("Invalid Action |name|. |name| is missing.")
        }

        if (!foreground) {
            if (intent.isEmpty()) throw IllegalArgumentException("Invalid Action |intent|. |intent| is required if foreground set to false")
            if (!validClass(intent)) throw IllegalArgumentException("Invalid Action |intent|. |intent| is not valid")
            if (intentType == null) throw IllegalArgumentException("Invalid Action |intentType|. |intentType| is required if foreground set to false")
        }
    }

    /**
     * True when Class.forName loads the named class; any Exception it throws gives false.
     */
    private fun validClass(intent: String): Boolean {
        return try {
            Class.forName(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
