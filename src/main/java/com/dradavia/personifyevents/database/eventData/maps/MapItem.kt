package com.dradavia.personifyevents.database.eventData.maps

/**
 * Модель записи таблицы карт.
 */
data class MapItem(
    val _id: Int,
    val id: Int,
    val width: Int,
    val height: Int,
    val isDefault: Boolean,
    val name: String,
    val imageName: String,
    val displayOnPs: Boolean
)
