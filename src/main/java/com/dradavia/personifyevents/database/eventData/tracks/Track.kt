package com.dradavia.personifyevents.database.eventData.tracks

data class Track(
    val _id: Int,
    val trackId: Int,
    val name: String,
    // Sessions of the track (SessionTrack rows)
    val sessionIds: List<Int>
)
