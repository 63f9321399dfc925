/*
 * Builds a small event database file with raw SQL in a temporary folder, opens it through
 * EventDbStore and checks how each repository turns rows into model values. The rows cover awkward
 * cases: a NULL name, a visibility stored as text, an unknown setting name, tables with only some
 * columns, and a track without sessions. The second test expects DbError when the path is empty.
 */
package com.dradavia.personifyevents.database.eventData

import android.database.sqlite.SQLiteDatabase
import com.dradavia.personifyevents.database.eventData.navigation.NavigationPageType
import com.dradavia.personifyevents.database.eventData.settings.EventSettingType
import com.dradavia.personifyevents.error.DbError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventDbStoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun readsEventDatabaseFileIntoRows() {
        // TemporaryFolder removes the file after each test, so every run starts from a new
        // database.
        val path = tmp.root.resolve("event.sqlite").path
        SQLiteDatabase.openOrCreateDatabase(path, null).apply {
            // The statements run in order, each table created before its inserts, and use the
            // table and column names that EventDbStore reads.
            listOf(
                "CREATE TABLE Navigation(_id INTEGER, Name TEXT, NavID INTEGER, IsVisible INTEGER, SortOrder INTEGER, " +
                    "AndroidScreenName TEXT, IsDefault INTEGER, FontAwesomeIcon TEXT, ImageName TEXT, AdditionalInfo TEXT)",
                "INSERT INTO Navigation VALUES(1, NULL, 10, 1, 2, 'NativeContentPage', 0, 'fa-info', 'about', '')",
                "INSERT INTO Navigation VALUES(2, 'Exhibitors', 11, 'true', 1, 'Exhibitors', 1, 'fa-users', 'exh', '')",
                "CREATE TABLE AppSettings(_id INTEGER, MyName TEXT, MyValue TEXT)",
                "INSERT INTO AppSettings VALUES(1, 'ThemeColor', '#123456'), (2, 'SomethingNew', 'x')",
                // Only some of the columns: the missing ones read as null
                "CREATE TABLE Session(_id INTEGER, SessionID INTEGER, Title TEXT, RoomNumber TEXT, IsFavorite INTEGER, IsQAEnabled INTEGER)",
                "INSERT INTO Session VALUES(1, 100, 'Keynote', 'Hall A', 1, NULL), (2, 101, 'Workshop', NULL, 0, 1)",
                "CREATE TABLE Track(_id INTEGER, TrackID INTEGER, TrackName TEXT)",
                "INSERT INTO Track VALUES(1, 7, 'Cloud'), (2, 8, 'Empty')",
                "CREATE TABLE SessionTrack(_id INTEGER, SessionID INTEGER, TrackID INTEGER)",
                "INSERT INTO SessionTrack VALUES(1, 100, 7), (2, 101, 7)",
                "CREATE TABLE Speaker(_id INTEGER, SpeakerID INTEGER, Title TEXT, FirstName TEXT, LastName TEXT, Company TEXT)",
                "INSERT INTO Speaker VALUES(1, 50, 'CTO', 'Ada', 'Lovelace', NULL)",
                "CREATE TABLE SpeakerSession(_id INTEGER, SpeakerID INTEGER, SessionID INTEGER)",
                "INSERT INTO SpeakerSession VALUES(1, 50, 100), (2, 50, 101)"
            ).forEach { execSQL(it) }
            // This connection is closed before EventDbStore opens the same file.
            close()
        }

        val store = EventDbStore()
        // The connection is established before any repository is read.
        store.establishConnection(path)

        val navigation = store.navigation.findAll()
        // The AndroidScreenName values 'NativeContentPage' and 'Exhibitors' map to NativeContent
        // and Exhibitors; the rows come back in _id order, not SortOrder.
        assertEquals(listOf(NavigationPageType.NativeContent, NavigationPageType.Exhibitors), navigation.map { it.type })
        // The NULL Name reads as an empty string.
        assertEquals(listOf("", "Exhibitors"), navigation.map { it.name })
        // IsVisible reads as true both for the integer 1 and for the text 'true'.
        assertEquals(listOf(true, true), navigation.map { it.isVisible })
        // SomethingNew has no matching type and becomes Undefined rather than being dropped.
        assertEquals(listOf(EventSettingType.ThemeColor, EventSettingType.Undefined), store.settings.findAll().map { it.type })

        val (keynote, workshop) = store.sessions.findAll()
        // A NULL IsQAEnabled reads as false, and the table has no date column, so sessionDate is
        // null.
        assertEquals(false, keynote.isQAEnabled)
        assertEquals(true, workshop.isQAEnabled)
        assertNull(workshop.roomNumber)
        assertNull(keynote.sessionDate)

        // Track 7 collects both sessions through SessionTrack; track 8 has no links and gets an
        // empty list.
        assertEquals(listOf(listOf(100, 101), listOf()), store.tracks.findAll().map { it.sessionIds })
        // Speaker 50 gives one entry per linked session, each carrying that session's title and
        // room, so the NULL room stays null.
        assertEquals(listOf("Keynote" to "Hall A", "Workshop" to null), store.speakers.findAll().map { it.sessionTitle to it.roomNumber })

        store.closeConnection()
    }

    @Test(expected = DbError::class)
    fun noDatabaseFileFailsTheConnection() {
        val store = EventDbStore()
        store.closeConnection()
        // An empty path names no database file, and the test expects DbError here.
        store.establishConnection("")
    }
}
