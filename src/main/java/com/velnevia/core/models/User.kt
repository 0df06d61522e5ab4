package com.velnevia.core.models

/**
 *    User models class
 */
data class User(
    val userId: String,
    val countryCode: String,
    val siteId: String,
    val userName: String,
)
