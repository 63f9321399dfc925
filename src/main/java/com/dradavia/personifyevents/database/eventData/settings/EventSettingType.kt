/*
 * Names the settings that rows of the settings table can carry, each tied to the exact string
 * stored in the database.
 */
package com.dradavia.personifyevents.database.eventData.settings

enum class EventSettingType(
    val stringValue: String
) {
    /**
     * Fallback for any stored name that matches no other entry.
     */
    Undefined("Undefined"),
    SessionRatingUrl("SessionRatingURL"),
    DbGuid("DBGUID"),
    TitleColor("TitleColor"),
    ThemeColor("ThemeColor"),
    SecondaryThemeColor("SecondaryThemeColor"),
    ClientLabelTextColor("ClientLabelTextColor"),
    OpenNavDrawer("OpenNavDrawer"),
    ExternalEventId("ExternalEventId"),
    LoginType("LoginType"),
    PrivateEvent("PrivateEvent"),
    AppName("AppName"),
    UseExhibEmail("UseExhibEmail"),
    UseExhibPhone("UseExhibPhone"),
    UseExhibURL("UseExhibURL")
}
