/*
 * File access for the app: reading assets, creating, moving and deleting files, and reading a
 * file's modified time as a string.
 */
package com.dradavia.personifyevents.utils

import java.io.File
import java.io.InputStream

interface IFileManager {
    fun getFromAssets(name: String): InputStream?

    fun exists(name: String, ext: String, dir: File): String?

    fun create(inputStream: InputStream?, name: String, ext: String, dir: File): String

    fun remove(path: String)

    fun replace(from: String, to: String)

    fun lastModifiedDate(path: String): String
}
