/*
 * Holds the selected event's id, ad, interfaces, settings and messages, each delegated to
 * observable with its own key. It derives the login requirement and the theme colours from the
 * settings list.
 */
package com.dradavia.personifyevents.business.eventDetails

import android.graphics.Color
import com.dradavia.personifyevents.api.ad.model.AdSettings
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceItem
import com.dradavia.personifyevents.database.eventData.message.Message
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.database.eventData.settings.SettingItem
import com.dradavia.personifyevents.utils.redux.IStateKey
import com.dradavia.personifyevents.utils.redux.State

enum class EventDetailsStateKey : IStateKey {
    EVENT_ID, ERROR, AD, INTERFACES, SETTINGS, MESSAGES
}

class EventDetailsState : State() {
    var eventId: Int? by observable(null, EventDetailsStateKey.EVENT_ID)
    var error: EventDetailsError? by observable(null, EventDetailsStateKey.ERROR)
    var ad: AdSettings? by observable(null, EventDetailsStateKey.AD)
    var interfaces: List<InterfaceItem>? by observable(null, EventDetailsStateKey.INTERFACES)
    var settings: List<SettingItem>? by observable(null, EventDetailsStateKey.SETTINGS)
    var messages: List<Message>? by observable(null, EventDetailsStateKey.MESSAGES)

    /**
     * Only the text "true", in any case, counts, so "1" or a missing setting means no login.
     */
    val requireLogin: Boolean
        get() = getSetting(EventSettingType.PrivateEvent)?.toBoolean() ?: false

    val customization: EventCustomization
        get() = EventCustomization(
            titleColor = getColor(EventSettingType.TitleColor),
            themeColor = getColor(EventSettingType.ThemeColor),
            secondaryThemeColor = getColor(EventSettingType.SecondaryThemeColor)
        )

    /**
     * The first matching setting wins; the result is null when settings are not loaded or the type
     * is absent.
     */
    fun getSetting(type: EventSettingType): String? = settings?.firstOrNull { it.type == type }?.value

    /**
     * A bad colour string gives null instead of throwing, e.g. "#FF0000" parses to 0xFFFF0000 but
     * "red-ish" gives null.
     */
    private fun getColor(type: EventSettingType): Int? =
        getSetting(type)?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
