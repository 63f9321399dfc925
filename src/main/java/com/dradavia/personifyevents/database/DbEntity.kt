package com.dradavia.personifyevents.database

import android.database.sqlite.SQLiteDatabase

/**
 * One table of the event database: bound to an open connection by configure, released by close
 */
abstract class DbEntity<T> {
    abstract fun configure(db: SQLiteDatabase)

    abstract fun close()

    abstract fun findAll(): List<T>
}
