package com.dradavia.personifyevents.database.eventData.interfaces

/**
 * Модель для таблицы с интерфейсом
 * @property type - ключ, тип элемента (значение в таблице).
 * @property value - значение, кастомное название.
 */
data class InterfaceItem(
    val id : Int,
    val interfaceId : Int,
    val type: InterfaceType,
    // само название.
    val value: String

)
