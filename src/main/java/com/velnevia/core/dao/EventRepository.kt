/*
 * Declares suspending insert, delete, read and count operations on stored Event records, the last
 * three taking a Long cutoff.
 */
package com.velnevia.core.dao

import com.velnevia.core.entities.Event

interface EventRepository {

    suspend fun insertEvents(vararg events: Event)

    suspend fun deleteEvents(eventsCreatedBefore: Long)

    suspend fun getEvents(eventsCreatedBefore: Long): List<Event>

    suspend fun getEventsCount(eventsCreatedBefore: Long): Long
}
