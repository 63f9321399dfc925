package com.dradavia.personifyevents.business.analytics

// A page with one detail, e.g. detail("SessionList", "TrackID", 7) is "SessionList?TrackID=7"
fun detail(page: String, key: String, value: Any?): String = "$page?$key=$value"
