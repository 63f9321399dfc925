/*
 * Tests FileManager writing a file and giving its date, and RepeatableTimer running its task off
 * the main thread, past a failing run, until it is stopped.
 */
package com.dradavia.personifyevents.utils

import android.os.Looper
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun fileManagerWritesFileAndGivesUtcModifiedDate() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val files = FileManager(RuntimeEnvironment.getApplication())
        val path = files.create("db".byteInputStream(), "7", "sqlite", dir)
        assertEquals(path, files.exists("7", "sqlite", dir))
        // The time is one day plus 1 h 1 min 1 s after the epoch, so the expected string shows
        // that lastModifiedDate formats in UTC.
        File(path).setLastModified(86_400_000L + 3_661_000L)
        assertEquals("1970-01-02 01:01:01", files.lastModifiedDate(path))
        // a failed download gives no path
        assertEquals("", files.create(null, "8", "sqlite", dir))
        assertNull(files.exists("8", "sqlite", dir))
    }

    @Test
    fun timerRepeatsOffMainThreadPastAFailedRunUntilStopped() {
        val threads = CopyOnWriteArrayList<Thread>()
        val timer = RepeatableTimer()
        timer.start({ threads.add(Thread.currentThread()); if (threads.size == 1) throw IllegalStateException("offline") }, 10)
        val deadline = System.currentTimeMillis() + 2000
        while (threads.size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        timer.stop()
        // The 50 ms let a run already under way finish; after that, the count must stay the same
        // for 100 ms more.
        Thread.sleep(50)
        val runs = threads.size
        Thread.sleep(100)
        assertTrue(runs >= 3)
        assertEquals(runs, threads.size)
        assertTrue(threads.none { it == Looper.getMainLooper().thread })
    }
}
