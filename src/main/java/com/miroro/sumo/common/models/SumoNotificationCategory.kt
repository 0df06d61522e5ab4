/*
 * Groups one to three actions under a non-blank name and validates them on construction. Building
 * a category sets the uniqueIdentifier of each passed action from the category name. An action
 * reused in a later category therefore takes that category's prefix.
 */
package com.miroro.sumo.common.models

data class SumoNotificationCategory(
        val name: String,
        val actions: List<SumoNotificationAction>) {

    init {
        if (name.trim().isEmpty()) {
            throw IllegalArgumentException("Invalid Category |name|. |name| cannot be blank. value=$name")
        }

        if (actions.isEmpty()) {
            throw IllegalArgumentException("Invalid Category |actions|. |actions| should have a minimum of one action.")
        }

        if (actions.size > 3) {
            throw IllegalArgumentException("Invalid Category |actions|. Max of three |actions| are allowed per category.")
        }

        val actionIdentifiers = arrayListOf<String>()
        actions.forEach {
            it.uniqueIdentifier = name
            if (!actionIdentifiers.contains(it.uniqueIdentifier)) {
                actionIdentifiers.add(it.uniqueIdentifier)
            }
        }

        // Titles "Yes" and "Yes" in category "c" both become "c-Yes", which leaves one identifier
        // for two actions, so the constructor throws.
        if (actionIdentifiers.size != actions.size)
            throw IllegalArgumentException("Actions should have unique title within a category. This unique string lets you handle the action tapped.")
    }
}
