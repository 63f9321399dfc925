package com.dradavia.personifyevents.database.appData

import android.content.Context

/**
 * Holds the app database; open() is called when the Application starts
 */
class AppDbStore(private val context: Context) {
    var db: AppDatabase? = null
        private set

    fun open() {
        if (db == null) db = AppDatabase(context)
    }
}
