/*
 * Owns one read-write SQLite connection to the downloaded event database and the sixteen table
 * entities that share it. establishConnection checks that the file exists, opens it and hands the
 * same connection to every entity through configure. closeConnection closes the entities first,
 * then the connection, and clears it so a later establishConnection can open a new one.
 */
package com.dradavia.personifyevents.database.eventData

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.DbEntity
import com.dradavia.personifyevents.database.eventData.exhibitors.ExhibitorCategoryDbEntity
import com.dradavia.personifyevents.database.eventData.exhibitors.ExhibitorDbEntity
import com.dradavia.personifyevents.database.eventData.interfaces.InterfaceDbEntity
import com.dradavia.personifyevents.database.eventData.maps.MapDbEntity
import com.dradavia.personifyevents.database.eventData.maps.MapObjDbEntity
import com.dradavia.personifyevents.database.eventData.mediaLibrary.MediaLibraryDbEntity
import com.dradavia.personifyevents.database.eventData.message.MessageDbEntity
import com.dradavia.personifyevents.database.eventData.nativeContent.NativeContentDbEntity
import com.dradavia.personifyevents.database.eventData.navigation.NavigationDbEntity
import com.dradavia.personifyevents.database.eventData.pressReleases.PressReleaseDbEntity
import com.dradavia.personifyevents.database.eventData.products.ProductDbEntity
import com.dradavia.personifyevents.database.eventData.sessions.SessionDbEntity
import com.dradavia.personifyevents.database.eventData.settings.SettingsDbEntity
import com.dradavia.personifyevents.database.eventData.showSpecials.ShowSpecialDbEntity
import com.dradavia.personifyevents.database.eventData.speakers.SpeakerDbEntity
import com.dradavia.personifyevents.database.eventData.tracks.TrackDbEntity
import com.dradavia.personifyevents.error.DbError
import java.io.File

/**
 * The downloaded event database: one entity per table, bound to the connection opened by establishConnection
 */
class EventDbStore {
    private var db: SQLiteDatabase? = null

    val navigation = NavigationDbEntity()
    val settings = SettingsDbEntity()
    val interfaces = InterfaceDbEntity()
    val messages = MessageDbEntity()
    val sessions = SessionDbEntity()
    val tracks = TrackDbEntity()
    val exhibitors = ExhibitorDbEntity()
    val exhibitorCategory = ExhibitorCategoryDbEntity()
    val maps = MapDbEntity()
    val mapObjects = MapObjDbEntity()
    val products = ProductDbEntity()
    val pressReleases = PressReleaseDbEntity()
    val showSpecials = ShowSpecialDbEntity()
    val nativeContent = NativeContentDbEntity()
    val mediaLibrary = MediaLibraryDbEntity()
    val speakers = SpeakerDbEntity()

    /**
     * Every entity field must also be listed here, or it is never configured with the connection
     * or closed.
     */
    private val entities: List<DbEntity<*>> = listOf(
        navigation, settings, interfaces, messages, sessions, tracks, exhibitors, exhibitorCategory,
        maps, mapObjects, products, pressReleases, showSpecials, nativeContent, mediaLibrary, speakers
    )

    /**
     * Throws DbError, with this class named as the source, before anything is opened when the path
     * is empty or names no file. Otherwise it opens the file read-write and configures the
     * entities in list order.
     */
    fun establishConnection(path: String) {
        // "" when offline with no cached copy
        if (path.isEmpty() || !File(path).exists()) throw DbError(this, "no event database at '$path'")
        val connection = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
        db = connection
        entities.forEach { it.configure(connection) }
    }

    fun closeConnection() {
        // Entities are closed before the connection they were configured with.
        entities.forEach { it.close() }
        db?.close()
        // Cleared so that db is null again; a second closeConnection closes the entities again and
        // skips the null connection.
        db = null
    }
}
