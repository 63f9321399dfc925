/*
 * One PublicMenu row as built by NativeContentDbEntity.findAll; every field is non-null.
 */
package com.dradavia.personifyevents.database.eventData.nativeContent

data class NativeContentItem(
        val _id: Int,
        val menuId: Int,
        val menuDescription: String,
        val menuText: String
)
