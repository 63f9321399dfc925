/*
 * Loads every row of the Exhibitor table as Exhibitor objects for the exhibitor pages and filters.
 * The entity owns no connection: configure binds an open SQLiteDatabase, findAll runs a full-table
 * query over it, and close drops the reference. findAll maps each row column by column through
 * DbColumnMapper. Each DbColumn pairs a column name with its type and nullability, which decide
 * what a missing or NULL value becomes, so the casts in findAll must agree with those
 * declarations.
 */
package com.dradavia.personifyevents.database.eventData.exhibitors

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class ExhibitorDbEntity : DbEntity<Exhibitor>() {
    /**
     * Set by configure and cleared by close; findAll throws DbError while it is null.
     */
    private var db: SQLiteDatabase? = null
    private val table: String = "Exhibitor"

    private val _id = DbColumn("_id", DbType.Int, nullable = false)
    /**
     * CoID is the exhibitor id that category sub-categories list and that isInCategory matches
     * against.
     */
    private val id = DbColumn("CoID", DbType.Int, nullable = false)
    private val exhibitorName = DbColumn("ExhibitorName", DbType.String, nullable = false)
    /**
     * Paired with an as? cast in findAll, so the field is null whenever mapRow returns null
     * instead of a String.
     */
    private val logoUrl = DbColumn("LogoUrl", DbType.String)
    private val boothLabels = DbColumn("BoothLabels", DbType.String, nullable = false)
    private val brands = DbColumn("Brands", DbType.String)
    /**
     * Never read as null: NULL or a missing column gives false, INTEGER is true when non-zero, and
     * TEXT is true for "true" in any case or "1".
     */
    private val isUpgradedLevel = DbColumn("IsUpgradedLevel", DbType.Boolean, nullable = false)
    private val detailedHTML = DbColumn("DetailedHTML", DbType.String)
    /**
     * Non-nullable, so a NULL MapName reads as "", which the map filter then drops as blank.
     */
    private val mapName = DbColumn("MapName", DbType.String, nullable = false)
    private val mapId = DbColumn("MapID", DbType.Int)
    /**
     * Non-nullable Int, so NULL reads as 0.
     */
    private val mapBoothId = DbColumn("MapBoothID", DbType.Int, nullable = false)
    private val contactName = DbColumn("ContactName", DbType.String)
    private val contactTitle = DbColumn("ContactTitle", DbType.String)
    private val phone = DbColumn("Phone", DbType.String)
    private val email = DbColumn("Email", DbType.String)
    private val siteUrl = DbColumn("URL", DbType.String)
    /**
     * Country, state and city feed the location filters; blank values are never offered as filter
     * names.
     */
    private val country = DbColumn("Country", DbType.String)
    private val state = DbColumn("State", DbType.String)
    private val city = DbColumn("City", DbType.String)
    private val zipCode = DbColumn("ZipCode", DbType.String)
    private val address1 = DbColumn("Address1", DbType.String)
    private val address2 = DbColumn("Address2", DbType.String)
    private val hallId = DbColumn("HallID", DbType.Int)
    private val hallName = DbColumn("HallName", DbType.String)
    private val pavilionId = DbColumn("PavilionID", DbType.Int)
    private val pavilionName = DbColumn("PavilionName", DbType.String)
    private val subExpoId = DbColumn("SubExpoID", DbType.Int)
    private val subExpoName = DbColumn("SubExpoName", DbType.String)
    /**
     * Read as Int; the upgrade-level filter compares its decimal text.
     */
    private val upgradeLevel = DbColumn("UpgradeLevel", DbType.Int)
    /**
     * Count columns may be NULL; the filters treat null as zero.
     */
    private val pressReleaseCount = DbColumn("PressReleaseCount", DbType.Int)
    private val productCount = DbColumn("ProductCount", DbType.Int)
    private val showSpecialCount = DbColumn("ShowSpecialCount", DbType.Int)
    private val videoCount = DbColumn("VideoCount", DbType.Int)

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        this.db = null
    }

    override fun findAll(): List<Exhibitor> {
        val items = ArrayList<Exhibitor>()
        val _db = db ?: throw DbError(this, "db is null")
        // SELECT * keeps every column available. mapRow finds columns by name, so column order
        // does not matter, and a column absent from the table reads as NULL.
        _db.rawQuery("SELECT * FROM $table", null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // Non-nullable columns use plain as casts, which hold because mapRow returns
                    // 0, 0f or "" in place of NULL for them.
                    items.add(
                        Exhibitor(
                            _id = DbColumnMapper.mapRow(cursor, _id) as Int,
                            id = DbColumnMapper.mapRow(cursor, id) as Int,
                            exhibitorName = DbColumnMapper.mapRow(cursor, exhibitorName) as String,
                            logoUrl = DbColumnMapper.mapRow(cursor, logoUrl) as? String,
                            boothLabels = DbColumnMapper.mapRow(cursor, boothLabels) as String,
                            brands = DbColumnMapper.mapRow(cursor, brands) as? String,
                            isUpgradedLevel = DbColumnMapper.mapRow(cursor, isUpgradedLevel) as Boolean,
                            detailedHTML = DbColumnMapper.mapRow(cursor, detailedHTML) as? String,
                            mapName = DbColumnMapper.mapRow(cursor, mapName) as String,
                            mapId = DbColumnMapper.mapRow(cursor, mapId) as? Int,
                            mapBoothId = DbColumnMapper.mapRow(cursor, mapBoothId) as Int,
                            contactName = DbColumnMapper.mapRow(cursor, contactName) as? String,
                            contactTitle = DbColumnMapper.mapRow(cursor, contactTitle) as? String,
                            phone = DbColumnMapper.mapRow(cursor, phone) as? String,
                            email = DbColumnMapper.mapRow(cursor, email) as? String,
                            siteUrl = DbColumnMapper.mapRow(cursor, siteUrl) as? String,
                            country = DbColumnMapper.mapRow(cursor, country) as? String,
                            state = DbColumnMapper.mapRow(cursor, state) as? String,
                            city = DbColumnMapper.mapRow(cursor, city) as? String,
                            zipCode = DbColumnMapper.mapRow(cursor, zipCode) as? String,
                            address1 = DbColumnMapper.mapRow(cursor, address1) as? String,
                            address2 = DbColumnMapper.mapRow(cursor, address2) as? String,
                            // favorite/visited are kept in the app database, not in the event database
                            isFavorite = null,
                            isVisited = null,
                            hallId = DbColumnMapper.mapRow(cursor, hallId) as? Int,
                            hallName = DbColumnMapper.mapRow(cursor, hallName) as? String,
                            pavilionId = DbColumnMapper.mapRow(cursor, pavilionId) as? Int,
                            pavilionName = DbColumnMapper.mapRow(cursor, pavilionName) as? String,
                            subExpoId = DbColumnMapper.mapRow(cursor, subExpoId) as? Int,
                            subExpoName = DbColumnMapper.mapRow(cursor, subExpoName) as? String,
                            upgradeLevel = DbColumnMapper.mapRow(cursor, upgradeLevel) as? Int,
                            pressReleaseCount = DbColumnMapper.mapRow(cursor, pressReleaseCount) as? Int,
                            productCount = DbColumnMapper.mapRow(cursor, productCount) as? Int,
                            showSpecialCount = DbColumnMapper.mapRow(cursor, showSpecialCount) as? Int,
                            videoCount = DbColumnMapper.mapRow(cursor, videoCount) as? Int
                        )
                    )
                } while (cursor.moveToNext())
            }
        }
        // Rows come in the order SQLite returns them; with no ORDER BY, no order is guaranteed.
        return items
    }
}
