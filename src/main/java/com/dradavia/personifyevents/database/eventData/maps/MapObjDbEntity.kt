/*
 * Reads every row of the fpobject table into MapObjItem records. As with the other entities,
 * configure supplies the connection, findAll needs it and throws DbError without it, and close
 * releases it. For each row, four corner coordinates become two Point values and the two offsets
 * become a Size. The logo URL and polygon columns may come through as null.
 */
package com.dradavia.personifyevents.database.eventData.maps

import android.database.sqlite.SQLiteDatabase

import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError
import com.dradavia.personifyevents.utils.structures.Point
import com.dradavia.personifyevents.utils.structures.Size

/**
 * db объектов на картах
 */
class MapObjDbEntity : DbEntity<MapObjItem>()
{
    private val table = "fpobject"
    private var db: SQLiteDatabase? = null
    private val _id = DbColumn("_id", DbType.Int, false)
    /**
     * Same column name as mapid in MapDbEntity, which that entity exposes as MapItem.id.
     */
    private val mapId = DbColumn("mapid", DbType.Int, false)
    private val boothId = DbColumn("boothid", DbType.Int, false)
    private val boothLabel = DbColumn("boothlabel", DbType.String, false)
    private val exhibitorName = DbColumn("fpconame", DbType.String, false)
    /**
     * Only this column and poly pass true as the third DbColumn argument, and only these two are
     * read with a safe cast in findAll.
     */
    private val logoUrl = DbColumn("LogoUrl", DbType.String,true) // может быть пустым
    /**
     * clx/cly and crx/cry are read as the left-top and right-bottom corners; all four are cast
     * with as Float, so any other mapped type throws ClassCastException.
     */
    private val leftTopX = DbColumn("clx", DbType.Float, false)
    private val leftTopY = DbColumn("cly", DbType.Float, false)
    private val rightBottomX = DbColumn("crx", DbType.Float, false)
    private val rightBottomY = DbColumn("cry", DbType.Float, false)
    private val offsetX = DbColumn("offsetx", DbType.Float, false)
    private val offsetY = DbColumn("offsety", DbType.Float, false)
    // может быть пустым
    private val poly = DbColumn("poly", DbType.String, true)


    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        db = null
    }

    override fun findAll(): List<MapObjItem> {
        val res = mutableListOf<MapObjItem>()
        val connection = db ?: throw DbError(this, "db is null")
        val cursor = connection.rawQuery("SELECT * FROM $table", null)
        cursor?.apply {
            if(cursor.moveToFirst()) {
                cursor.moveToFirst()
                do {
                    val _id = DbColumnMapper.mapRow(cursor, _id) as Int
                    val mapId = DbColumnMapper.mapRow(cursor, mapId) as Int
                    val boothId =DbColumnMapper.mapRow(cursor, boothId) as Int
                    val boothLabel =DbColumnMapper.mapRow(cursor, boothLabel) as String
                    val exhibitorName =DbColumnMapper.mapRow(cursor, exhibitorName) as String
                    // as? yields null both when the mapped value is null and when it is not a
                    // String, so the item gets null in either case.
                    val logoUrl =DbColumnMapper.mapRow(cursor, logoUrl) as? String
                    val leftTop = Point(
                        DbColumnMapper.mapRow(cursor, leftTopX) as Float,
                        DbColumnMapper.mapRow(cursor, leftTopY) as Float)
                    val rightBottom = Point(
                        DbColumnMapper.mapRow(cursor, rightBottomX) as Float,
                        DbColumnMapper.mapRow(cursor, rightBottomY) as Float)
                    // offsetx and offsety go into a Size rather than a Point; for example, 4.0 and
                    // -2.5 give Size(4.0, -2.5).
                    val offset = Size(
                        DbColumnMapper.mapRow(cursor, offsetX) as Float,
                        DbColumnMapper.mapRow(cursor, offsetY) as Float)
                    val poly =DbColumnMapper.mapRow(cursor, poly) as? String
                    res.add(MapObjItem(_id, mapId, boothId, boothLabel, exhibitorName, logoUrl,
                        leftTop, rightBottom, offset, poly))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return res
    }
}
