/*
 * Declares a file download; both flags default to false.
 */
package com.dradavia.personifyevents.api.fileFetcher

import java.io.InputStream

interface IApiFileFetcher {
    fun fetchFile(url: String, useAuthorization: Boolean = false, useZip: Boolean = false): InputStream?
}
