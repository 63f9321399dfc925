/*
 * Loads every row of the Navigation table into NavigationItem objects, translating the
 * AndroidScreenName text into a NavigationPageType. configure stores the database handle, findAll
 * reads through it and throws DbError when none is stored, and close clears it, so configure must
 * come before findAll. Rows are returned in cursor order; sortOrder, isVisible and isDefault are
 * only copied into the items, never used here to filter or order them.
 */
package com.dradavia.personifyevents.database.eventData.navigation

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class NavigationDbEntity : DbEntity<NavigationItem>() {

    private val idColumn = DbColumn("_id", DbType.Int, false)
    /**
     * Name is the only column created with true as its third argument, and the only value read
     * with a safe cast that falls back to an empty string.
     */
    private val nameColumn = DbColumn("Name", DbType.String, true)
    private val navIdColumn = DbColumn("NavID", DbType.Int, false)
    private val isVisibleColumn = DbColumn("IsVisible", DbType.Boolean, false)
    private val sortOrderColumn = DbColumn("SortOrder", DbType.Int, false)
    /**
     * The stored text is not kept as a string; findAll turns it into the item's type.
     */
    private val pageTypeColumn = DbColumn("AndroidScreenName", DbType.String, false)
    private val isDefaultColumn = DbColumn("IsDefault", DbType.Boolean, false)
    private val faIconColumn = DbColumn("FontAwesomeIcon", DbType.String, false)
    private val customIconColumn = DbColumn("ImageName", DbType.String, false)
    private val additionalInfo = DbColumn("AdditionalInfo", DbType.String, false)

    private var db: SQLiteDatabase? = null

    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    override fun close() {
        db = null
    }

    /**
     * An empty table gives an empty list, because moveToFirst returns false and the do-while body
     * never runs.
     */
    override fun findAll(): List<NavigationItem> {
        val navigation = mutableListOf<NavigationItem>()
        var cursor: Cursor?
        val db = this.db ?: throw DbError(this, "db is null")
        db.let {
            cursor = db.rawQuery("SELECT * FROM Navigation", null)
            cursor?.let {
                if (it.moveToFirst()) {
                    cursor?.moveToFirst()
                    do {
                        // Left untyped because it is only compared with stringValue entries; a
                        // null or non-String value matches none of them and ends up as Undefined.
                        val pageTypeString = DbColumnMapper.mapRow(cursor!!, pageTypeColumn)

                        // Matching is exact and case-sensitive against stringValue, not the enum
                        // name: the text "Press Release" gives PressRelease while "PressRelease"
                        // falls through to Undefined, and "NativeContentPage" gives NativeContent.
                        val pageType: NavigationPageType = when (pageTypeString) {
                            NavigationPageType.Exhibitors.stringValue -> NavigationPageType.Exhibitors
                            NavigationPageType.Maps.stringValue -> NavigationPageType.Maps
                            NavigationPageType.Tracks.stringValue -> NavigationPageType.Tracks
                            NavigationPageType.Speakers.stringValue -> NavigationPageType.Speakers
                            NavigationPageType.Products.stringValue -> NavigationPageType.Products
                            NavigationPageType.Content.stringValue -> NavigationPageType.Content
                            NavigationPageType.Event.stringValue -> NavigationPageType.Event
                            NavigationPageType.VideoGallery.stringValue -> NavigationPageType.VideoGallery
                            NavigationPageType.Login.stringValue -> NavigationPageType.Login
                            NavigationPageType.Buzz.stringValue -> NavigationPageType.Buzz
                            NavigationPageType.PressRelease.stringValue -> NavigationPageType.PressRelease
                            NavigationPageType.ShowSpecials.stringValue -> NavigationPageType.ShowSpecials
                            NavigationPageType.NativeContent.stringValue -> NavigationPageType.NativeContent
                            // Undefined has no branch of its own; the text "Undefined" reaches it
                            // through the else below like any unknown value.
                            NavigationPageType.NoPages.stringValue -> NavigationPageType.NoPages
                            else ->
                                // in case value from db does not match Enum value
                                NavigationPageType.Undefined
                        }

                        // Every field except name is cast without a fallback, so a null or wrongly
                        // typed value in those columns throws here; name becomes an empty string
                        // instead.
                        val item = NavigationItem(
                                id = DbColumnMapper.mapRow(cursor!!, idColumn) as Int,
                                navId = DbColumnMapper.mapRow(cursor!!, navIdColumn) as Int,
                                name = DbColumnMapper.mapRow(cursor!!, nameColumn) as? String ?: "",
                                isVisible = DbColumnMapper.mapRow(cursor!!, isVisibleColumn) as Boolean,
                                sortOrder = DbColumnMapper.mapRow(cursor!!, sortOrderColumn) as Int,
                                type = pageType,
                                isDefault = DbColumnMapper.mapRow(cursor!!, isDefaultColumn) as Boolean,
                                faIcon = DbColumnMapper.mapRow(cursor!!, faIconColumn) as String,
                                customIcon = DbColumnMapper.mapRow(cursor!!, customIconColumn) as String,
                                additionalInfo = DbColumnMapper.mapRow(cursor!!, additionalInfo) as String)
                        navigation.add(item)
                    } while (cursor!!.moveToNext())
                }

                // Reached whether or not any row was read, so an empty result still closes the
                // cursor.
                cursor?.close()
            }
        }
        return navigation
    }
}
