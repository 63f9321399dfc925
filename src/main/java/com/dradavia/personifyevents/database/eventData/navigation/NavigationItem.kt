/*
 * One Navigation row as built by NavigationDbEntity.findAll; type holds the resolved page kind and
 * name is never null.
 */
package com.dradavia.personifyevents.database.eventData.navigation

data class NavigationItem(
        val id: Int,
        val navId: Int,
        val name: String,
        val isVisible: Boolean,
        val sortOrder: Int,
        val type: NavigationPageType,
        val isDefault: Boolean,
        val faIcon: String,
        val customIcon: String,
        val additionalInfo: String,
)
