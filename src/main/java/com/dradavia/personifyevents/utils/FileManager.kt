package com.dradavia.personifyevents.utils

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FileManager(private val context: Context) : IFileManager {

    override fun getFromAssets(name: String): InputStream? =
        try {
            context.assets.open(name)
        } catch (e: IOException) {
            null
        }

    // The file's path, or null when there is none
    override fun exists(name: String, ext: String, dir: File): String? =
        File(dir, "$name.$ext").takeIf { it.exists() }?.absolutePath

    // Writes <dir>/<name>.<ext> and returns its path; "" when there is nothing to write
    override fun create(inputStream: InputStream?, name: String, ext: String, dir: File): String {
        inputStream ?: return ""
        val file = File(dir, "$name.$ext")
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    override fun remove(path: String) {
        File(path).delete()
    }

    override fun replace(from: String, to: String) {
        if (!File(from).renameTo(File(to))) throw IOException("Couldn't move $from to $to")
    }

    // UTC "yyyy-MM-dd HH:mm:ss", the form the DB-update check expects
    override fun lastModifiedDate(path: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(File(path).lastModified()))
}
