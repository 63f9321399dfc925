/*
 * Reads the whole Product table into ProductItem objects for the DbEntity contract. configure must
 * run first to hand over an open SQLiteDatabase. findAll then runs one SELECT and walks the cursor
 * row by row. For each row it turns every column into a value with DbColumnMapper and the DbColumn
 * descriptors kept as fields, and collects the items in a list. close only forgets the database,
 * after which findAll throws DbError.
 */
package com.dradavia.personifyevents.database.eventData.products

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbColumn
import com.dradavia.personifyevents.database.DbColumnMapper
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.DbType
import com.dradavia.personifyevents.error.DbError

class ProductDbEntity : DbEntity<ProductItem>() {

    /**
     * Shared by the three overrides: written by configure and close, read by findAll.
     */
    private var db: SQLiteDatabase? = null

    private val table = "Product"

    /**
     * Only these three integer columns are built with false and read with a hard cast below; a
     * null or non-Int from the mapper for any of them throws and ends the whole findAll.
     */
    private val _id = DbColumn("_id", DbType.Int, false)
    private val productId = DbColumn("ProductID", DbType.Int, false)

    private val boothId = DbColumn("BoothID", DbType.Int, false)

    /**
     * Every String column here is built with true and read with as?, so a null or any non-String
     * value becomes null in ProductItem; unlike the press release table, ExhibitorName may be
     * null.
     */
    private val productName1 = DbColumn("ProductName1", DbType.String, true)
    private val productName2 = DbColumn("ProductName2", DbType.String, true)
    private val productDescription1 = DbColumn("ProductDescription1", DbType.String, true)
    private val productDescription2 = DbColumn("ProductDescription2", DbType.String, true)
    private val productDetail1 = DbColumn("ProductDetail1", DbType.String, true)
    private val productDetail2 = DbColumn("ProductDetail2", DbType.String, true)
    private val smallImage = DbColumn("SmallImage", DbType.String, true)
    private val largeImage = DbColumn("LargeImage", DbType.String, true)
    private val alphaIndex = DbColumn("AlphaIndex", DbType.String, true)
    private val exhibitorName = DbColumn("ExhibitorName", DbType.String, true)
    private val boothLabels = DbColumn("BoothLabels", DbType.String, true)

    /**
     * Nothing is checked here; a database without a Product table only fails when findAll runs its
     * query.
     */
    override fun configure(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Leaves the SQLiteDatabase open; closing it stays with whoever passed it to configure.
     */
    override fun close() {
        this.db = null
    }

    override fun findAll(): List<ProductItem> {

        val results: MutableList<ProductItem> = mutableListOf()

        // Fails fast with DbError naming this entity when configure was never called or close has
        // run since.
        if (db == null) {
            throw DbError(this, "db is null")
        }

        db?.let {
            // Unfiltered and unordered, so the result has one item per stored row: 0 rows give an
            // empty list and 3 rows give 3 items.
            val cursor = it.rawQuery("SELECT * FROM $table", null)

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    cursor.moveToFirst()
                    // Each pass reads the row the cursor currently sits on; moveToNext returns
                    // false after the last row and ends the loop.
                    do {
                        val _id = DbColumnMapper.mapRow(cursor, _id) as Int
                        val productId = DbColumnMapper.mapRow(cursor, productId) as Int
                        val boothId = DbColumnMapper.mapRow(cursor, boothId) as Int
                        val productName1 = DbColumnMapper.mapRow(cursor, productName1) as? String
                        val productName2 = DbColumnMapper.mapRow(cursor, productName2) as? String
                        val productDescription1 = DbColumnMapper.mapRow(cursor, productDescription1) as? String
                        val productDescription2 = DbColumnMapper.mapRow(cursor, productDescription2) as? String
                        val productDetail1 = DbColumnMapper.mapRow(cursor, productDetail1) as? String
                        val productDetail2 = DbColumnMapper.mapRow(cursor, productDetail2) as? String
                        val smallImage = DbColumnMapper.mapRow(cursor, smallImage) as? String
                        val largeImage = DbColumnMapper.mapRow(cursor, largeImage) as? String
                        val alphaIndex = DbColumnMapper.mapRow(cursor, alphaIndex) as? String
                        val exhibitorName = DbColumnMapper.mapRow(cursor, exhibitorName) as? String
                        val boothLabels = DbColumnMapper.mapRow(cursor, boothLabels) as? String

                        // Arguments are positional, so their order must match ProductItem's
                        // constructor; most are String?, so swapping two would still compile and
                        // silently put data in the wrong field.
                        results.add(
                            ProductItem(
                                _id,
                                productId,
                                boothId,
                                productName1,
                                productName2,
                                productDescription1,
                                productDescription2,
                                productDetail1,
                                productDetail2,
                                smallImage,
                                largeImage,
                                alphaIndex,
                                exhibitorName,
                                boothLabels
                            )
                        )
                    } while (cursor.moveToNext())
                }
                // Runs after the loop on both the empty and non-empty path.
                cursor.close()
            }
        }

        // A fresh mutable list per call, exposed only as the read-only List type.
        return results
    }
}
