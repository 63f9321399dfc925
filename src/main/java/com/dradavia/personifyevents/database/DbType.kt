/*
 * The four value types that DbColumnMapper.mapRow can read from a column.
 */
package com.dradavia.personifyevents.database

enum class DbType {
    Int,
    String,
    Boolean,
    Float
}
