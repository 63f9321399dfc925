package com.dradavia.personifyevents.utils.linkHandling

import android.net.Uri

/**
 * Tells what a link in web content leads to. In-app links use the scheme "a2z":
 *   a2z://exhibitor/{id}, a2z://exhibitors?search={q}, a2z://exhibitors?category={id}, a2z://exhibitors?subcategory={id},
 *   a2z://session/{id}, a2z://track/{id}, a2z://sessions?search={q}, a2z://speakers?search={q}, a2z://speaker/{id},
 *   a2z://products?search={q}, a2z://product/{id}, a2z://maps, a2z://map/{id}, a2z://pressrelease/{id},
 *   a2z://showspecial/{id}, a2z://video/{assetId} (streaming) and a2z://library/{assetId} (video library).
 * The second value is the id (Int), the query or asset id (String); any other link is External with the link itself.
 */
object LinkHandlingHelper {
    private const val SCHEME = "a2z"

    fun tryHandleUrl(url: String): Pair<LinkHandlingType, Any?> {
        val uri = Uri.parse(url)
        if (uri.scheme != SCHEME) return LinkHandlingType.External to url

        val id = uri.lastPathSegment
        val search = uri.getQueryParameter("search") ?: ""
        return when (uri.host) {
            "exhibitor" -> LinkHandlingType.Exhibitor to id?.toIntOrNull()
            "exhibitors" -> when {
                uri.getQueryParameter("category") != null ->
                    LinkHandlingType.ExhibitorWithProductId to uri.getQueryParameter("category")?.toIntOrNull()
                uri.getQueryParameter("subcategory") != null ->
                    LinkHandlingType.ExhibitorWithSubProductId to uri.getQueryParameter("subcategory")?.toIntOrNull()
                else -> LinkHandlingType.ExhibitorWithQuery to search
            }
            "session" -> LinkHandlingType.SessionDetails to id?.toIntOrNull()
            "track" -> LinkHandlingType.Track to id?.toIntOrNull()
            "sessions" -> LinkHandlingType.TrackAllSessionsWithQuery to search
            "speakers" -> LinkHandlingType.Speakers to search
            "speaker" -> LinkHandlingType.SpeakerDetails to id?.toIntOrNull()
            "products" -> LinkHandlingType.Products to search
            "product" -> LinkHandlingType.ProductDetails to id?.toIntOrNull()
            "maps" -> LinkHandlingType.Maps to null
            "map" -> LinkHandlingType.Map to id?.toIntOrNull()
            "pressrelease" -> LinkHandlingType.PressReleaseDetails to id?.toIntOrNull()
            "showspecial" -> LinkHandlingType.ShowSpecialDetails to id?.toIntOrNull()
            "video" -> LinkHandlingType.StreamingVideo to id
            "library" -> LinkHandlingType.LibraryVideo to id
            else -> LinkHandlingType.External to url
        }
    }
}
