/*
 * Describes a column by name, read type and whether NULL reads as null.
 */
package com.dradavia.personifyevents.database

data class DbColumn(val name: String, val type: DbType, val nullable: Boolean = true)
