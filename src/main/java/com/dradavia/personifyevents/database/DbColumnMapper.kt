package com.dradavia.personifyevents.database

import android.database.Cursor

object DbColumnMapper {
    /**
     * Reads the column of the cursor's current row as Int, String, Boolean or Float.
     * A missing column or NULL gives null if the column is nullable, else the type's default;
     * a Boolean is never null (NULL reads false) and is read from INTEGER (!= 0) or TEXT ("true"/"1").
     */
    fun mapRow(cursor: Cursor, column: DbColumn): Any? {
        val index = cursor.getColumnIndex(column.name)
        val isNull = index < 0 || cursor.isNull(index)
        if (column.type == DbType.Boolean) {
            return !isNull && when (cursor.getType(index)) {
                Cursor.FIELD_TYPE_STRING -> cursor.getString(index).let { it.equals("true", true) || it == "1" }
                else -> cursor.getInt(index) != 0
            }
        }
        if (isNull) {
            return if (column.nullable) null else when (column.type) {
                DbType.Int -> 0
                DbType.Float -> 0f
                else -> ""
            }
        }
        return when (column.type) {
            DbType.Int -> cursor.getInt(index)
            DbType.Float -> cursor.getFloat(index)
            else -> cursor.getString(index)
        }
    }
}
