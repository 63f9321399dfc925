/*
 * Navigation page kinds, each paired with the exact screen-name text NavigationDbEntity compares
 * against; Undefined covers unrecognized text.
 */
package com.dradavia.personifyevents.database.eventData.navigation

enum class NavigationPageType (val stringValue: String) {
    Exhibitors("Exhibitors"),
    Maps("Maps"),
    Tracks("Tracks"),
    Speakers("Speakers"),
    Products("Products"),
    Event("Event"),
    Content("Content"),
    NativeContent("NativeContentPage"),
    VideoGallery("VideoGallery"),
    NoPages("NoPages"),
    Undefined("Undefined"),
    Login("Login"),
    Buzz("Buzz"),
    /**
     * The stored text has a space, unlike the constant's name.
     */
    PressRelease("Press Release"),
    ShowSpecials("Show Specials"),
}
