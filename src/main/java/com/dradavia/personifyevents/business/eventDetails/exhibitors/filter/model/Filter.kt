package com.dradavia.personifyevents.business.eventDetails.exhibitors.filter.model

/**
 * The exhibitor filters; the value is both the label and the sub-filter key
 */
enum class Filter(val stringValue: String) {
    Favorites("Favorites"),
    Featured("Featured"),
    Categories("Categories"),
    HasBrand("Has Brands"),
    HasPressRelease("Has Press Releases"),
    HasProducts("Has Products"),
    HasShowSpecials("Has Show Specials"),
    HasVideos("Has Videos"),
    Halls("Halls"),
    Maps("Maps"),
    Pavilions("Pavilions"),
    SubExpos("Sub-Expos"),
    UpgradeLevels("Upgrade Levels"),
    City("City"),
    State("State"),
    Country("Country")
}
