/*
 * Reads every row of the Interface table into InterfaceItem objects through the DbEntity contract.
 * configure stores the SQLite connection that findAll queries, and close drops it, so findAll
 * works only between those two calls. Each row's name column is matched to an InterfaceType, and
 * its image name column becomes the item's value.
 */
package com.dradavia.personifyevents.database.eventData.interfaces

import android.database.sqlite.SQLiteDatabase

import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

/**
 * db таблицы интерфейса.
 *
 * @property db - локальная ссылка на экземпляр подключения к БД.
 */
class InterfaceDbEntity : DbEntity<InterfaceItem>()
{
    /**
     * Null until configure and again after close; findAll throws DbError while it is null.
     */
    private var db: SQLiteDatabase? = null
    private val table = "Interface"
    private val id = DbColumn("_id", DbType.Int, false)
    private val interfaceId = DbColumn("InterfaceID", DbType.Int, false)
    private val key = DbColumn("InterfaceName", DbType.String, false)
    private val value = DbColumn("InterfaceImageName", DbType.String, false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        db = null
    }

    override fun findAll(): List<InterfaceItem> {
        val res = mutableListOf<InterfaceItem>()
        val connection = db ?: throw DbError(this, "db is null")
        val cursor = connection.rawQuery("SELECT * FROM $table", null)
        cursor?.apply {
            if(cursor.moveToFirst()) {
                cursor.moveToFirst()
                do {
                    val _id = DbColumnMapper.mapRow(cursor, id) as Int
                    val _interfaceId = DbColumnMapper.mapRow(cursor, interfaceId) as Int
                    // неизвестное название в таблице даёт Undefined
                    val keyName = DbColumnMapper.mapRow(cursor, key) as String
                    // Matches on stringValue, not on the enum constant name: "SignIn-Background"
                    // gives Sign_in_background and "Default" gives DefaultInterface.
                    val _key = InterfaceType.values().firstOrNull { it.stringValue == keyName }
                                    ?: InterfaceType.Undefined
                    val _value = DbColumnMapper.mapRow(cursor, value) as String

                    res.add(InterfaceItem(_id, _interfaceId, _key, _value))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        // An empty table yields an empty list, since moveToFirst returns false and no row is read.
        return res
    }
}
