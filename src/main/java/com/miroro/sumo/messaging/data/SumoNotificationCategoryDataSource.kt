/*
 * Persists notification categories in a private shared-preferences file keyed by category name,
 * and rebuilds them from stored JSON on read. Writes go through putAllSumoNotificationCategory,
 * which hands each category in turn to putSumoNotificationCategory. Reads parse each stored action
 * back into the matching action type. Every public method runs on the injected dispatcher, IO by
 * default, and deleteAll empties the whole file.
 */
package com.miroro.sumo.messaging.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.miroro.sumo.common.data.SharedPreferencesSource
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationAction
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.common.models.SumoTextInputNotificationAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class stores, retrieves the category info for SumoNotificationCategory to/from preference
 *
 * @param context Context
 * @param dispatcher Coroutine dispatcher
 */
class SumoNotificationCategoryDataSource(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Name of the preferences file that holds only categories, so clearing it touches no other SDK
     * data.
     */
    private val SUMO_NOTIFICATION_CATEGORY_DATA_SOURCE = "com.miroro.sumo.SUMO_NOTIFICATION_CATEGORY"
    private var sharedPreferencesSource: SharedPreferencesSource = SharedPreferencesSource(context.getSharedPreferences(SUMO_NOTIFICATION_CATEGORY_DATA_SOURCE, Context.MODE_PRIVATE))


    /**
     * Store the list of categories into preferences with category name as key
     *
     * @param sumoNotificationCategories to be stored
     */
    suspend fun putAllSumoNotificationCategory(sumoNotificationCategories: List<SumoNotificationCategory>) {
        return withContext(dispatcher) {

            sumoNotificationCategories.forEach {
                // Categories with the same name share one key, so a later entry in the list is
                // written over an earlier one.
                putSumoNotificationCategory(it)
            }
        }
    }


    /**
     * Store the sumoNotificationCategory into preferences with category name as key
     *
     * @param sumoNotificationCategory to be stored
     */
    private suspend fun putSumoNotificationCategory(sumoNotificationCategory: SumoNotificationCategory) {
        return withContext(dispatcher) {

            sharedPreferencesSource.putObject(
                sumoNotificationCategory.name,
                sumoNotificationCategory
            )
        }
    }


    /**
     * Get sumoNotificationCategory by a category name
     *
     * @param categoryName category name
     *
     * @return sumoNotificationCategory object
     */

    @Throws(SumoSDKException::class)
    suspend fun getSumoNotificationCategory(categoryName: String): SumoNotificationCategory? {
        return withContext(dispatcher) {

            val gson = Gson()
            // Null when nothing is stored under this name, which makes the method return null
            // rather than throw.
            val categoryJObj = sharedPreferencesSource.getJsonObject<JsonObject>(categoryName)
            var sumoNotificationCategory: SumoNotificationCategory? = null
            if (categoryJObj != null) {
                val actions = mutableListOf<SumoNotificationAction>()
                // The stored actions list; each element is parsed on its own below.
                val notificationActions = categoryJObj["actions"] as JsonArray
                if (notificationActions.isEmpty) {
                    // A stored category with an empty actions array counts as corrupt data, so it
                    // throws instead of returning null.
                    throw SumoSDKException(SumoFeature.NOTIFICATION_CATEGORY, SourceError.SHARED_PREFERENCE, SDKError.PERSISTED_OBJECT_PARSER, "No action available for category")
                } else {
                    for (notificationAction in notificationActions) {
                        try {
                            // The action type is picked by a text match on the element's JSON. For
                            // example, an action whose JSON includes a placeHolderText field
                            // becomes a SumoTextInputNotificationAction, and any other becomes a
                            // plain SumoNotificationAction.
                            if (notificationAction.toString().contains("placeHolderText")) {
                                actions.add(gson.fromJson(notificationAction, SumoTextInputNotificationAction::class.java))

                            } else {
                                actions.add(gson.fromJson(notificationAction, SumoNotificationAction::class.java))
                            }
                        } catch (e: Exception) {
                            // One bad action fails the whole lookup, and the Gson error is kept as
                            // the cause.
                            throw SumoSDKException(SumoFeature.NOTIFICATION_CATEGORY, SourceError.SHARED_PREFERENCE, SDKError.PERSISTED_OBJECT_PARSER,
                                "Parse action failed: ${e.message}", e)
                        }
                    }
                    if (actions.size > 0) {
                        // The name comes from the stored JSON, not from the key used for the
                        // lookup.
                        sumoNotificationCategory = SumoNotificationCategory(categoryJObj["name"].asString, actions)
                    }
                }

            }
            sumoNotificationCategory
        }
    }


    /**
     * Get all sumoNotificationCategories
     *
     * @return list of sumoNotificationCategories
     */
    suspend fun allSumoNotificationCategories(): List<SumoNotificationCategory> {
        return withContext(dispatcher) {
            // An empty file gives a new empty list.
            if (sharedPreferencesSource.getAll().values.isNotEmpty()) {
                // Collects every stored value, one per key, into a new list.
                ArrayList(sharedPreferencesSource.getAll().values as Collection<SumoNotificationCategory>)
            } else {
                ArrayList<SumoNotificationCategory>()
            }
        }
    }

    /**
     * Delete all categories
     */
    suspend fun deleteAll() {
        return withContext(dispatcher) {
            // Removes every category, so later lookups return null until the categories are stored
            // again.
            sharedPreferencesSource.clear()
        }
    }
}
