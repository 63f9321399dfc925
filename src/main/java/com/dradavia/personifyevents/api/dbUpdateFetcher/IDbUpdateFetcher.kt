/*
 * Declares the blocking check for whether an event's data changed since a time.
 */
package com.dradavia.personifyevents.api.dbUpdateFetcher

interface IDbUpdateFetcher {
    fun wasDbUpdatedSince(eventId: Int, lastUpdated: String): Boolean
}
