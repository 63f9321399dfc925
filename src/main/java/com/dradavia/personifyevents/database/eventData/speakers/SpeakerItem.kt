/*
 * Immutable model of one speaker row, plus a search string computed from the other fields at
 * construction.
 */
package com.dradavia.personifyevents.database.eventData.speakers

import com.dradavia.personifyevents.utils.toLower

/**
 * In searchIndex, \$ is a literal dollar sign. With first name "Ann", last name "Lee", the default
 * empty title and company "Books", the text before toLower is "Ann Lee&$Books". A null field
 * appears as "null".
 */
data class SpeakerItem
(   val _id: Int,
    val speakerId: Int,
    val title : String? = "",
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val company: String?,
    val profile: String?,
    val imgUrl: String?,
    val detailHtml: String?,
    val prefix : String? = "",
    val suffix : String? = "",
    val sessionId: Int,
    val sessionTitle: String?,
    val roomNumber: String?,
    val searchIndex: String = "$firstName $lastName&$title\$$company".toLower()  // create index when item is created
)
