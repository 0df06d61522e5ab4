package com.velnevia.core.models

/**
 * Model to be shared as result with host wrapped application
 */
data class Batch(
    /**
     * Id for each batch
     */
    val id: Long,
    /**
     * Epoch time at batch creation
     */
    val timestamp: Long,
    /**
     * Contains the list of upcs' for the created batch
     */
    val upcList: List<String>,
    /**
     * Section label of the area from which the Batch was created.
     */
    val sectionLabel: String?
)
