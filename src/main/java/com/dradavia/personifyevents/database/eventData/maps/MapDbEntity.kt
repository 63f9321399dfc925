/*
 * Loads every row of the map table as MapItem objects. configure must be called before findAll,
 * which reads through the stored connection, and close clears it again. Each row's columns are
 * read through DbColumnMapper by the column descriptors declared below and passed by position to
 * the MapItem constructor.
 */
package com.dradavia.personifyevents.database.eventData.maps

import android.database.sqlite.SQLiteDatabase

import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

/**
 * db таблицы карт.
 *
 * @property table - название таблицы в БД
 * @property db - локальная ссылка на экземпляр подключения к БД.
 */
class MapDbEntity : DbEntity<MapItem>()
{
    private val table = "map"
    private var db: SQLiteDatabase? = null
    /**
     * The row key and the mapid column are separate values: _id becomes MapItem._id and mapid
     * becomes MapItem.id.
     */
    private val _id = DbColumn("_id", DbType.Int, false)
    private val id = DbColumn("mapid", DbType.Int, false)
    private val width = DbColumn("mapw", DbType.Int, false)
    private val height = DbColumn("maph", DbType.Int, false)
    /**
     * findAll casts the mapped value of this column and of displayonps with as Boolean, so any
     * other returned type throws ClassCastException.
     */
    private val isDefault = DbColumn("isdefault", DbType.Boolean, false)
    private val name = DbColumn("mapname", DbType.String, false)
    private val imageName = DbColumn("imagename", DbType.String, false)
    private val displayOnPs = DbColumn("displayonps", DbType.Boolean, false)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        db = null
    }

    override fun findAll(): List<MapItem> {
        val res = mutableListOf<MapItem>()
        val connection = db ?: throw DbError(this, "db is null")
        val cursor = connection.rawQuery("SELECT * FROM $table", null)
        cursor?.apply {
            if(cursor.moveToFirst()) {
                cursor.moveToFirst()
                do {
                    val _id = DbColumnMapper.mapRow(cursor, _id) as Int
                    val id = DbColumnMapper.mapRow(cursor, id) as Int
                    val width =DbColumnMapper.mapRow(cursor, width) as Int
                    val height =DbColumnMapper.mapRow(cursor, height) as Int
                    val isDefault =DbColumnMapper.mapRow(cursor, isDefault) as Boolean
                    val mapName =DbColumnMapper.mapRow(cursor, name) as String
                    val imageName =DbColumnMapper.mapRow(cursor, imageName) as String
                    val displayOnPs =DbColumnMapper.mapRow(cursor, displayOnPs) as Boolean
                    // Arguments follow the MapItem constructor order; the ids, width and height
                    // are all Int, so swapping two of them here would still compile.
                    res.add(MapItem(_id, id, width, height, isDefault, mapName, imageName, displayOnPs))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return res
    }
}
